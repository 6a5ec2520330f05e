package com.finance.system.service;

import com.finance.allocate.entity.BisGatherPolicy;
import com.finance.business.entity.PaymentInfo;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.dao.TaskDao;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.EntityUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能说明：主要处理流程审批任务的操作和查询
 *
 */
@Service("taskService")
@Transactional
public class TaskService {

	@Autowired
	private TaskDao taskDao;
	
	/**
	 * 审核通过处理
	 * @param queryBean
	 * @param userBean
	 * @param billCode
	 * @param auditOpinion
	 * @return
	 */
	public Map<String, String> auditPass(QueryBean queryBean,UserBean userBean,String billCode,String auditOpinion){
		// Corp and user codes come from queryBean, while userBean is passed alongside them to the
		// DAO. envelope is an optional request parameter and may be null.
		String corpCode= queryBean.getCorpCode();
		String userCode = queryBean.getUserCode();
		String envelope = (String) queryBean.getParam("envelope");
		return taskDao.auditPass(userBean, corpCode,userCode, billCode, auditOpinion,envelope);
	}
	
	/**
	 * 审核驳回处理
	 * @param queryBean
	 * @param userBean
	 * @param billCode
	 * @param auditOpinion
	 * @return
	 */
	public Map<String, String> auditBack(QueryBean queryBean,UserBean userBean,String billCode,String auditOpinion){
		String corpCode= queryBean.getCorpCode();
		String userCode = queryBean.getUserCode();
		String envelope = (String) queryBean.getParam("envelope");
		return taskDao.auditBack(userBean, corpCode,userCode, billCode, auditOpinion,envelope);
	}
	
	
	/**
	 * 查找待办事项
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryTodo(QueryBean queryBean){
		String busiFlag = (String) queryBean.getParam("busiFlag");
		if(CheckUtil.isEmpty(busiFlag)){
			busiFlag = "";
		}
		if("1".equals(busiFlag)){			//查找报销单待办事项
			return taskDao.queryTodoPayment(queryBean);
		}else if("2".equals(busiFlag)){		//查找工资单待办事项
			return taskDao.queryTodoSalary(queryBean);
		}else if("3".equals(busiFlag)){		//查找工资表待办事项
			return taskDao.queryTodoSummary(queryBean);
		}else if("100".equals(busiFlag)){		//查找客户信息待办事项
			return taskDao.queryTodoCorp(queryBean);
		}else if("5".equals(busiFlag)||"6".equals(busiFlag)){		//查找调拨单待办事项
			return taskDao.queryTodoAllocateOrder(queryBean);
		}else {				//查找所有待办事项
			List<Map> todoList = taskDao.queryTodo(queryBean);
			for(Map map : todoList){
				String busiCode = EntityUtil.getStringValue(map, "busiCode");
				String billCode = EntityUtil.getStringValue(map, "billCode");
				if("1".equals(busiCode)){		//查询报销单是否加急
					// Only the first matching payment is read; a bill without one keeps no urgentFlag.
					List list = taskDao.queryEntity(PaymentInfo.class, "billCode", new String[]{billCode});
					if(CheckUtil.isNotEmpty(list)){
						PaymentInfo paymentInfo = (PaymentInfo) list.get(0);
						map.put("urgentFlag",paymentInfo.getUrgentFlag());
					}
				}
				// For busiCode "115" the row's billCode holds a policy code, so it is looked up
				// against policyCode. With no match, the row gets no policyName.
				if("115".equals(busiCode)){		//查询归集策略名称
					List list = taskDao.queryEntity(BisGatherPolicy.class, "policyCode", new String[]{billCode});
					if(CheckUtil.isNotEmpty(list)){
						BisGatherPolicy bisGatherPolicy = (BisGatherPolicy) list.get(0);
						map.put("policyName",bisGatherPolicy.getPolicyName());
					}
				}
				
			}
			return todoList;
		}
	}
	
	
	/**
	 * 查询已办事项
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryOver(QueryBean queryBean){
		List<Map> overList = taskDao.queryOver(queryBean);
		// Only reimbursement rows are enriched here; other busiCodes, including "115", are
		// returned as the DAO gave them.
		for(Map map : overList){
			String busiCode = EntityUtil.getStringValue(map, "busiCode");
			String billCode = EntityUtil.getStringValue(map, "billCode");
			if("1".equals(busiCode)){		//查询报销单是否加急
				List list = taskDao.queryEntity(PaymentInfo.class, "billCode", new String[]{billCode});
				if(CheckUtil.isNotEmpty(list)){
					PaymentInfo paymentInfo = (PaymentInfo) list.get(0);
					map.put("urgentFlag",paymentInfo.getUrgentFlag());
				}
			}
		}
		return overList;
	}
	
	
	/**
	 * 查询我的申请单
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryMine(QueryBean queryBean){
		List<Map> mineList = taskDao.queryMine(queryBean);
		// Applies the same urgentFlag enrichment as queryOver to the user's own applications.
		for(Map map : mineList){
			String busiCode = EntityUtil.getStringValue(map, "busiCode");
			String billCode = EntityUtil.getStringValue(map, "billCode");
			if("1".equals(busiCode)){		//查询报销单是否加急
				List list = taskDao.queryEntity(PaymentInfo.class, "billCode", new String[]{billCode});
				if(CheckUtil.isNotEmpty(list)){
					PaymentInfo paymentInfo = (PaymentInfo) list.get(0);
					map.put("urgentFlag",paymentInfo.getUrgentFlag());
				}
			}
		}
		return mineList;
	}
	
	
	/**
	 * 查看拆分详细
	 *
	 */
	public List<Map> queryDetail(String corpCode,String billCode)
	{
		return taskDao.queryDetail(corpCode,billCode);
	}
	
	/**
	 * 查询审批流程记录信息
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryFlowRecord(QueryBean queryBean){
		return taskDao.queryFlowRecord(queryBean);
	}
}
