/*
 * Reads and writes the business-node tables for one institution code: the node tree in
 * sys_busi_info and its links to units in sys_busi_unit. Simple lookups pass positional values
 * straight to the inherited query, queryMap, count and execute helpers. Filtered searches follow a
 * different path: they clear the QueryBean's limits, add a named parameter for each :name
 * placeholder appended to the statement, store the text with setQuery and run it through
 * query(queryBean). The link-table methods set statusCode to 0 or 1 to disable or re-enable links,
 * delete them, or insert new rows built from sys_unit_info rows chosen by a comma list of unit
 * IDs.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.system.entity.BusiInfo;
import com.finance.system.entity.UnitInfo;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 系统初始Dao层－业务节点管理
 * 
 */
@Repository("busiDao")
public class BusiDao extends CommonDao {
	// 业务节点继承关系查询-选中前节点
	public List<Map> queryChildBusiInfo(String corpCode, String busiCode) {
		// Returns direct children of busiCode whatever their statusCode or showFlag, unlike
		// queryEnableChildBusi, which keeps only statusCode 1. Each row comes back as a map of all
		// columns, ordered by showIndex.
		StringBuffer hql = new StringBuffer(); 
		  hql.append("select a.* ");
		  hql.append("from sys_busi_info a ");
		  hql.append("where a.corpCode=? and a.parentCode=? order by a.showIndex");
		  return queryMap(hql.toString(), corpCode,busiCode);
		 }
	
	/**
	 * 查询全部业务节点信息（不带单元）
	 * @param corpCode 机构代码
	 * @return 业务节点信息
	 */
	public List<Map> queryBusiInfoAll( String corpCode) {
            StringBuffer hql = new StringBuffer(); 
            // The aliases make the map keys the plain property names. Only statusCode 1 nodes are
            // listed, but hidden nodes are included because showFlag is not checked.
            hql.append("select a.busiUUID as busiUUID,a.busiCode as busiCode,a.busiName as busiName,a.parentCode as parentCode ");
            hql.append("from sys_busi_info a ");
            hql.append("where a.corpCode=? and a.statusCode=1 order by a.showIndex");
            return queryMap(hql.toString(), corpCode);
		   }
	/**
	 * 查询业务节点信息
	 * @param queryBean 包含查询条件属性的实体类
	 * @return 业务节点信息
	 */
	public List<Map> queryBusiInfo( QueryBean queryBean) {
		StringBuffer hql = new StringBuffer() ;   
		hql.append("select ");
		// parentUUID and parentName come from joining sys_busi_info to itself on parentCode within
		// the same corpCode. The left joins keep root nodes and rows with unmatched type or status
		// codes; for those rows the joined columns are empty.
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.parentCode,a.flowFlag,e.busiUUID parentUUID,e.busiName parentName,a.busiType,b.typeName busiTypeName,a.statusCode,a.holdFlag,c.statusName ");
		hql.append("from sys_busi_info a ");
		hql.append("left join init_busi_type b on a.busiType=b.typeCode ");
		hql.append("left join init_status_info c on a.statusCode=c.statusCode ");
		hql.append("left join sys_busi_info e on a.corpCode=e.corpCode and a.parentCode=e.busiCode ");

		   // 定义使用Dao父类的限定器
		queryBean.clearLimit();
		   // 机构代码
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		// clearLimit drops parameters left over from any earlier use of the same QueryBean, so
		// only the names added here are bound. corpCode is bound on every call.
		hql.append("where a.corpCode=:corpCode ");
		   // 状态
		String statusCode = (String) queryBean.getParam("statusCode");
		// A given statusCode filters exactly and is parsed to Integer, so a non-numeric value
		// throws NumberFormatException. When none is given, only rows with statusCode -1 are
		// excluded.
		if (CheckUtil.isNotEmpty(statusCode)) {
                  hql.append("and a.statusCode=:statusCode ");
		   queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
		} else {
		   hql.append("and a.statusCode <> -1 ");
		}

		   // 业务节点类型
		String typeCode = (String) queryBean.getParam("typeCode");
		if (CheckUtil.isNotEmpty(typeCode)) {
                  hql.append("and a.busiType=:busiType ");
		   queryBean.addLimit("busiType",Integer.valueOf(typeCode));
		}
		// 业务节点名称
		String busiName = (String) queryBean.getParam("busiName");
		if (CheckUtil.isNotEmpty(busiName)) {
                  hql.append("and a.busiName like :busiName ");
		   // The name is wrapped in % so it matches anywhere in busiName; for example "pay" is
		   // bound as "%pay%".
		   queryBean.addLimit("busiName","%"+busiName+"%");
		}
		//判断是否需要加载隐藏节点
		String load = (String) queryBean.getParam("load");
                // Hidden nodes (showFlag 0) are left out unless load is exactly "1". A null or any
                // other value hides them.
                if ( !"1".equals(load) ) {
               hql.append("and a.showFlag <> 0 ");
                }
		   hql.append("order by a.showIndex");
           // setQuery must come after the last append, so the stored text contains every condition
           // whose parameter was added.
           queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 获得业务节点信息的详细信息
	 * @param query 包含查询条件属性的实体类
	 * @return 业务节点信息的详细信息
	 */
	public Map<String,Object> getBusiInfo(QueryBean query) {
		StringBuffer hql = new StringBuffer() ;   
		hql.append("select ");
		hql.append("a.busiUUID,a.busiCode,a.busiName,a.busiType,a.flowFlag,b.typeName busiTypeName,a.holdFlag,a.parentCode,a1.busiName parentName,a.busiMemo,a.statusCode,d.statusName ");
		hql.append("from sys_busi_info a ");
		hql.append("left join sys_busi_info a1 on a.corpCode=a1.corpCode and a.parentCode=a1.busiCode ");
		hql.append("left join init_busi_type b on a.busiType=b.typeCode ");
		hql.append("left join init_hold_info c on a.holdFlag=c.holdCode ");
		hql.append("left join init_status_info d on a.statusCode=d.statusCode ");

		hql.append("where a.corpCode=:corpCode and a.busiUUID=:busiUUID");

		query.clearLimit();
		query.addLimit("corpCode",query.getCorpCode());
		// The node ID is read from the request parameter id, not busiUUID, and is converted with
		// CheckUtil.getInteger.
		query.addLimit("busiUUID",CheckUtil.getInteger((String) query.getParam("id")));
		query.setQuery(hql.toString());

		List<Map> dataList = this.query(query);
		// Only the first row is returned; null means no node with this ID exists in this
		// institution.
		if (CheckUtil.isNotEmpty(dataList)) {
		  return dataList.get(0);
		}
		return null;
	}

	/**
	 * 获得业务节点单位信息
	 * @param query 包含查询条件属性的实体类
	 * @return 业务节点业务节点单位信息
	 */
	public List<Map> queryBusiUnitInfo(QueryBean query) {
		StringBuffer hql = new StringBuffer() ;   
		hql.append("select a.unitUUID,a.unitCode,a.unitName,a.parentCode ");
		hql.append("from sys_unit_info a ");
		hql.append("where a.corpCode=:corpCode and a.unitCode in (");
		// The subquery keeps only units whose link to this busiCode is active (statusCode 1), and
		// the outer query also requires the unit itself to be active. corpCode is bound once by
		// name and used in both places.
		hql.append("select sbu.unitCode from sys_busi_unit sbu where sbu.corpCode=:corpCode and sbu.busiCode=:busiCode and sbu.statusCode=1");
		hql.append(") and a.statusCode=1 ");
		   hql.append("order by a.showIndex");
		// 定义使用Dao父类的限定器
		query.clearLimit();
		// 机构代码
		query.addLimit("corpCode",query.getCorpCode());
		query.addLimit("busiCode",CheckUtil.getInteger((String) query.getParam("busiCode")));
		query.setQuery(hql.toString());
		return query(query);
	}

	/**
	 * 根据业务节点ID获得业务节点信息
	 * @param busiUUID 业务节点ID
	 * @return 业务节点信息
	 */
	public BusiInfo getBusiInfoByBusiUUID(String corpCode,Integer busiUUID) {
	      // This entity query returns a mapped BusiInfo rather than a map. It returns the first
	      // match, or null when the list is null or empty.
	      String hql="from sys_busi_info vo where vo.corpCode=? and vo.busiUUID=?";
		List result = query(hql,corpCode,busiUUID);
		if (result != null && result.size()>0) {
		  return (BusiInfo)result.get(0);
		}
		return null;
	}
	
	
	/**
	 * 根据业务节点代码获得业务节点信息
	 * @param busiCode 
	 * @return 业务节点信息
	 */
	public BusiInfo getBusiInfoByBusiCode(String corpCode,String busiCode) {
	      // Looks up the node by its business code instead of its numeric ID, with the same
	      // first-row-or-null rule.
	      String hql="from sys_busi_info vo where vo.corpCode=? and vo.busiCode=?";
	      List result = query(hql,corpCode,busiCode);
	      if (result != null && result.size()>0) {
            return (BusiInfo)result.get(0);
	      }
	      return null;
	}

	/**
	 * 取得业务节点最大编号
	 * @return 最大编号
	 */
	public Integer getBusiCodeMaxValue( String corpCode) {
		   // The value is derived from showIndex, not from the code: the largest showIndex in the
		   // institution plus 100. For example, 300 becomes 400, which places a new node after all
		   // others.
		   String hql="select max(vo.showIndex)+100 from sys_busi_info vo where vo.corpCode=?";
		   Integer count = this.count(hql,corpCode);
		   return count;
	}
	
	/**
	 * 限定业务节点单位
	 * @param corpCode 机构代码
	 * @param busiCode 业务节点代码
	 */
	public void limitBusiUnit( String corpCode,String busiCode ) {
		// Sets statusCode to 0 on every unit link of the node. The rows stay in place, so
		// usageBusiUnit can later set chosen links back to 1.
		String hql="update sys_busi_unit set statusCode=0 where corpCode=? and busiCode=?";
		execute(hql,corpCode,busiCode);
	}
	
	/**
	 * 添加业务节点单位
	 * @param corpCode 机构代码
	 * @param busiCode 业务节点代码
	 * @param unitUUID 单位ID
	 */
	public void insertBusiUnit(String corpCode,String busiCode,String unitUUID) {
		StringBuffer hql = new StringBuffer();
		hql.append("insert into sys_busi_unit (corpCode,busiCode,unitCode,statusCode) ");
		hql.append("select ?,?,b.unitCode,1 ");
		// Inserts one active link row for each sys_unit_info row whose unitUUID is in the comma
		// list and whose corpCode matches. It does not check for links already present;
		// appendBusiUnit does.
		hql.append("from sys_unit_info b where b.unitUUID in (").append(CheckUtil.getInHql(unitUUID)).append(") and b.corpCode=?");
		// The positional values follow the placeholder order: corpCode and busiCode for the
		// selected constants, then corpCode for the unit filter.
		execute(hql.toString(),corpCode,busiCode,corpCode);
	}
	
	/**
	 * 追加业务节点单位
	 * @param corpCode 机构代码
	 * @param busiCode 业务节点代码
	 * @param unitUUID 单位ID
	 */
	public void appendBusiUnit(String corpCode,String busiCode,String unitUUID) {
		StringBuffer hql = new StringBuffer();
		hql.append("insert into sys_busi_unit (corpCode,busiCode,unitCode,statusCode) ");
		hql.append("select ?,?,b.unitCode,1 ");
		hql.append("from sys_unit_info b where b.corpCode=? and b.unitUUID in (").append(CheckUtil.getInHql(unitUUID)).append(") ");
		// The not-in subquery skips units that already have a link row for this node, whatever its
		// statusCode, so disabled links are not recreated; usageBusiUnit re-enables those instead.
		hql.append("and b.unitCode not in (select sbu.unitCode from sys_busi_unit sbu where sbu.corpCode=? and sbu.busiCode=?)");
		// Five positional values in placeholder order: the two inserted constants, the unit's
		// corpCode, then corpCode and busiCode for the exclusion subquery.
		execute(hql.toString(),corpCode,busiCode,corpCode,corpCode,busiCode);
	}
	
	/**
	 * 删除业务节点单位
	 * @param corpCode 机构代码
	 * @param busiCode 业务节点代码
	 */
	public void deletBusiUnit(String corpCode,String busiCode) {
		StringBuffer hql = new StringBuffer();
		// Deletes every link row of the node, active or not, rather than disabling it.
		hql.append("delete from sys_busi_unit where corpCode=? and busiCode=? ");
		execute(hql.toString(),corpCode,busiCode);
	}	
	
	/**
	 * 使用业务节点单位
	 * @param corpCode 机构代码
	 * @param busiCode 业务节点代码
	 * @param unitUUID 单位ID
	 */
	public void usageBusiUnit(String corpCode,String busiCode,String unitUUID) {
		StringBuffer hql = new StringBuffer();
		// Re-activates only existing links whose unit is in the ID list. IDs with no link row are
		// left alone, so new links need insertBusiUnit or appendBusiUnit.
		hql.append("update sys_busi_unit set statusCode=1 where corpCode=? and busiCode=? and unitCode in (");
		hql.append("select b.unitCode from sys_unit_info b where b.unitUUID in (").append(CheckUtil.getInHql(unitUUID)).append(") and b.corpCode=?)");
		execute(hql.toString(),corpCode,busiCode,corpCode);
	}
	
	/**
	 * 查询业务节点管理单位Tree信息
	 * @param queryBean 包含查询条件属性的实体类
	 * @return 业务节点管理单位Tree信息
	 */
	public List<Map> queryUnitInfoTreeBean( QueryBean queryBean) {
		StringBuffer hql = new StringBuffer();   
		hql.append("select ");
		hql.append("a.unitUUID,a.unitCode,a.unitName,a.parentCode,c.typeName unitTypeName,a.unitMemo ");
		hql.append("from sys_busi_unit u ");
		hql.append("left join sys_unit_info a on a.corpCode=u.corpCode and a.unitCode=u.unitCode ");
		// Links are matched to the node through shareCode with shareType 0, not through busiCode.
		// Links with shareType 1 point at usage modules, as queryUsageUnitInfo shows.
		hql.append("left join sys_busi_info b on b.corpCode=u.corpCode and b.busiCode=u.shareCode and u.shareType=0 ");
		hql.append("left join init_unit_type c on a.unitType=c.typeCode ");
		// The where conditions on a and b need both joined rows to exist, so links with no
		// matching unit or node drop out despite the left joins.
		hql.append("where a.corpCode=:corpCode and b.busiUUID=:busiUUID ");

		// 定义使用Dao父类的限定器
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		// busiUUID comes from the request parameter of the same name and is converted with
		// CheckUtil.getInteger.
		queryBean.addLimit("busiUUID",CheckUtil.getInteger((String) queryBean.getParam("busiUUID")));
		   hql.append("order by a.showIndex");
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

        /**
         * Description: 业务节点共享应用扩展模块查询已分配单位
         *
         * @param corpCode        机构代码
         * @param usageCode		  应用扩展模块编码
         * @return  返回已分配单位集合
         */

	public List<UnitInfo> queryUsageUnitInfo( String corpCode, String usageCode) {
		// shareType=1 marks links owned by a usage module: units are joined through shareCode to
		// sys_usage_info.usageCode. No status column is checked, so disabled links and units are
		// included.
		String hql = "select a from sys_unit_info a,sys_busi_unit b,sys_usage_info c where a.corpCode=b.corpCode and a.unitCode=b.unitCode and c.usageCode = b.shareCode and b.corpCode=? and c.usageCode=? and shareType=1";
		List<UnitInfo> list = this.query(hql,corpCode,usageCode);
		return list;
	}
	/**
         * Description: 业务节点共享应用扩展模块查询已分配业务节点
         *
         * @param corpCode   机构代码
         * @param usageCode  应用扩展模块编码
         * @return  返回已分配业务节点集合
         */
    public List<BusiInfo> queryUsageBusiInfo(String corpCode, String usageCode) {
        // A node's assignment to a usage module is kept in its own table, sys_busi_usage, joined
        // by busiCode. Status is not checked here either.
        String hql = "select a from sys_busi_info a,sys_busi_usage b,sys_usage_info c where a.corpCode=b.corpCode and a.busiCode=b.busiCode and c.usageCode =b.usageCode and b.corpCode=? and c.usageCode=? ";
        List<BusiInfo> list = this.query(hql,corpCode,usageCode);
        return list;
    }

        /**
         * 按实体类及ID字段名获得实体信息，ID值取自查询参数中同名的参数
         * @param queryBean 包含查询条件属性的实体类
         * @param classTemp 实体类
         * @param UUID ID字段名
         * @return 实体信息
         */
	public Object	getEntityInfo (QueryBean queryBean, Class classTemp, String UUID){
          // The string UUID serves as both the ID column name and the key of the parameter holding
          // its value; for example, "busiUUID" reads parameter busiUUID. A missing parameter makes
          // Integer.valueOf throw NumberFormatException.
          return getEntityByID(classTemp,queryBean.getCorpCode(),UUID,Integer.valueOf((String) queryBean.getParam(UUID)));

        }

        /**
         * 设置业务节点的流程标志：指定节点置为1，取消节点置为0
         * @param corpCode 机构代码
         * @param busiCodeInHql 需置为1的业务节点ID列表
         * @param un_busiCodeInHql 需置为0的业务节点ID列表
         */
        public void confirmFlowFlag(String corpCode, String busiCodeInHql, String un_busiCodeInHql) {
            StringBuffer sql=new StringBuffer();
            sql.append("update sys_busi_info set flowFlag = ? where	");
			sql.append("corpCode = ? ");
			// baseLength marks the end of the shared update prefix, so the second statement can
			// reuse that prefix after setLength cuts off the first ID list.
			int baseLength = sql.length();
			if(busiCodeInHql!=null){
				sql.append(" and busiUUID in (").append(busiCodeInHql).append(")");
				// The flowFlag placeholder comes first in the text, so the flag value 1 is passed
				// before corpCode.
				this.execute(sql.toString(),1,corpCode);
			}
			// Either list may be null to skip that update. When both are given, the set-to-1
			// update runs first, so an ID in both lists ends with flowFlag 0.
			if (un_busiCodeInHql!=null) {
				sql.setLength(baseLength);
				sql.append(" and busiUUID in (").append(un_busiCodeInHql).append(")");
				this.execute(sql.toString(),0,corpCode);
			}
        }

        /**
         * 查询业务节点下启用的流程单位
         * @param corpCode 机构代码
         * @param busiCode 业务节点编码
         * @return 流程单位代码集合
         */
        public List<Map> queryFlowUnit(String corpCode, String busiCode) {
            // Returns only the unitCode of active flow-unit rows for the node.
            String sql ="select a.unitCode from sys_flow_unit a where a.corpCode = ? and a.busiCode = ? and a.statusCode =1";
            return query(sql, corpCode,busiCode);
        }
        
        
        
        
        
        /**
         * 查询当前节点中是否存在启用状态的子节点
         * @param corpCode  机构代码
         * @param busiCode  业务节点编码
         * @return
         */
        public List<Map> queryEnableChildBusi(String corpCode, String busiCode) {
        	StringBuffer hql = new StringBuffer();
			hql.append("select a.busiCode ");
			hql.append("from sys_busi_info a ");
			// Only active children (statusCode 1) are returned, so an empty result means the node
			// has no enabled child.
			hql.append("where a.corpCode=? and a.parentCode=? and a.statusCode = 1");
			return queryMap(hql.toString(), corpCode,busiCode);
        }
        
        
        /**
         * 将业务节点下的单位置为禁用状态
         * @param corpCode
         * @param busiCode
         */
        
        public void updateBusiUnit(String corpCode,String busiCode) {
    		StringBuffer hql = new StringBuffer();
    		// Runs the same update as limitBusiUnit: every link of the node gets statusCode 0,
    		// whatever its unit.
    		hql.append("update sys_busi_unit set statusCode=0 where corpCode=? and busiCode=? ");
    		execute(hql.toString(),corpCode,busiCode);
    	}
        
        
}
