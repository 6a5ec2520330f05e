/*
 * Maintains collection relations, each linking a collecting account to a collected account inside
 * the caller's corp. Creation checks both accounts before it inserts the relation and a trace
 * record. Deletion first checks the relation's corp and any gather policy that references the
 * collected account. Tree queries pass the DAO's flat rows to CollectRelationUtil.
 */
package com.finance.allocate.service;

import com.finance.account.entity.AccountInfo;
import com.finance.allocate.dao.PolicyDao;
import com.finance.allocate.dao.RelationDao;
import com.finance.allocate.entity.CollectRelation;
import com.finance.allocate.toolkit.CollectRelationUtil;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.TreeBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.TraceUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("relationService")
@Transactional
public class RelationService {
	
	@Autowired
	private RelationDao relationDao;
	@Autowired
	private PolicyDao policyDao;
	
	/**
	 * 新增归集关系维护
	 * @param paramMap
	 * @param userBean
	 * @param id
	 */
	public void insertRelation(Map<String,String> paramMap,UserBean userBean,String id){
		CollectRelation relation = new CollectRelation();
		// Gathers the codes and names of both accounts, so that the one trace entry written after
		// the insert describes the whole relation.
		StringBuffer info = new StringBuffer();
		
		String collectAccountUUID = paramMap.get("collectAccountUUID");
		AccountInfo collectAccount = this.relationDao.getEntity(AccountInfo.class, CheckUtil.getInteger(collectAccountUUID));
		if(collectAccount == null){throw new EntityLostException();}
		// A null corp code on the account also fails this check, so an account with no corp can
		// never be linked.
		if (!(collectAccount.getCorpCode()!=null&&collectAccount.getCorpCode().equals(userBean.getCorpCode()))){
			throw new  BusinessException("该账户不属于本集团单位！");
		}
		relation.setCollectAccount(collectAccount.getAccountCode());
		info.append("归集账户为：" + collectAccount.getAccountCode() +",账户名为：" + collectAccount.getAccountName());
		
		// The relation always belongs to the caller's corp, which both accounts must also carry.
		relation.setCorpCode(userBean.getCorpCode());
		
		// The collected account comes from the separate id argument, not from paramMap, and gets
		// the same null and corp checks.
		AccountInfo relationAccount = this.relationDao.getEntity(AccountInfo.class, CheckUtil.getInteger(id));
		if(relationAccount == null){throw new EntityLostException();}
		if (!(relationAccount.getCorpCode()!=null&&relationAccount.getCorpCode().equals(userBean.getCorpCode()))){
			throw new  BusinessException("该账户不属于本集团单位！");
		}
		relation.setRelationAccount(relationAccount.getAccountCode());
		info.append(",被归集账户为：" + relationAccount.getAccountCode() +",账户名为：" + relationAccount.getAccountName());
		
		relation.setRelationUUID(CheckUtil.getUUID());
		// The insert runs only after both lookups and checks have passed, so a failed check leaves
		// no relation row and no trace.
		this.relationDao.insert(relation);
		this.relationDao.insertTraceInfo(userBean, "allocate_relation_index", TraceUtil.CREATE, "归集关系维护新增：" + info);
		
		
		
	}
	
	/**
	 * 查询并组装归集关系树
	 * @param queryBean 查询条件
	 * @return
	 */
	public List<TreeBean> queryRelationTreeBean(QueryBean queryBean){
		//获取所有的归集-被归集关系
		List<Map> dataList = this.relationDao.queryCollectRelationMap(queryBean);
		
		// An empty result gives null rather than an empty list, so callers must handle null before
		// they iterate.
		if(CheckUtil.isEmpty(dataList)){
			return null;
		}
		
		//格式化为树结构
		return CollectRelationUtil.parseCollectRelationMap(dataList);
	}
	
	/**
	 * 删除归集关系
	 * @param id 归集关系UUID
	 */
	public void manageRelation(String id,UserBean userBean){
		CollectRelation collectRelation = this.relationDao.getEntity(CollectRelation.class, id);
		if(collectRelation == null){
			throw new EntityLostException();
		}
		// The lookup is keyed by the collected account and the relation's own corp; a null map
		// means no gather policy references that account.
		Map<String,Object> dataMap = this.relationDao.isGatherPolicy(collectRelation.getRelationAccount(),collectRelation.getCorpCode());
		if (!(collectRelation.getCorpCode()!=null&&collectRelation.getCorpCode().equals(userBean.getCorpCode()))){
			throw new  BusinessException("该账号层级关系不属于本集团单位！");
		}
		//如果调拨策略引用明细为空 则直接删除关系
		if(dataMap==null){
			this.relationDao.delete(collectRelation);
		}else{
			// String.valueOf turns a missing policyStatus into "null", which takes the exception
			// branch. Only status "0" lets the delete go ahead, and then the account's policy bank
			// entries for the user's corp are removed too.
			if(String.valueOf(dataMap.get("policyStatus")).equals("0")){
				this.relationDao.delete(collectRelation);
				this.policyDao.deletePolicyBankAcc(userBean.getCorpCode(),collectRelation.getRelationAccount());
				
			}else{
				throw new BusinessException("该账号存在于("+dataMap.get("policyCode")+")"+dataMap.get("policyName")+"中，请修改、禁用或是删除该调拨策略！");
			}
		}
		
		// This trace is reached only when nothing above threw, and it uses account codes read
		// before the delete.
		this.relationDao.insertTraceInfo(userBean, "allocate_relation_index", TraceUtil.DELETE, "删除归集关系：主账户为" + collectRelation.getCollectAccount() + ",被归集账户为：" + collectRelation.getRelationAccount());
	}
	
	/**
	 * 获取单位信息
	 * @param id
	 * @return
	 */
	public UnitInfo getUnitInfo(String id){
		return this.relationDao.getEntity(UnitInfo.class, CheckUtil.getInteger(id));
	}
	
	/**
	 * 获取账户信息
	 * @param id
	 * @return
	 */
	public AccountInfo getAccountInfo(String id){
		return this.relationDao.getEntity(AccountInfo.class, CheckUtil.getInteger(id));
	}
	
	public List<Map> getRelationAccount(QueryBean queryBean){
		
		return this.relationDao.getRelationAccount(queryBean);
	}

}
