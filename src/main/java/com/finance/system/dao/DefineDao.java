/*
 * Reads and updates the parameter table sys_define_info for one enterprise. It offers a filtered
 * list for display, raw rows or one joined row by parameter code, and an update of value, hold
 * flag and memo. The filtered list adds default conditions when filters are absent and always
 * excludes type 3 parameters and a fixed set of parameter codes.
 */
package com.finance.system.dao;

import com.finance.common.bean.QueryBean;
import com.finance.common.dao.CommonDao;
import com.finance.toolkit.CheckUtil;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 系统参数SQL数据层
 */
@Repository("defineDao")
public class DefineDao extends CommonDao{

    /**
     * 通过条件查询系统参数信息
     * @param queryBean statusCode状态,typeCode 类型编码,defineCode 参数编号,defineName 参数名称,holdFlag 管控标记
     * @return
     */
	public List<Map>  queryDefineInfo(QueryBean queryBean) {
		StringBuffer hql=new StringBuffer();
		hql.append("select ");
		hql.append("a.defineCode,a.defineName,a.defineValue,a.statusCode,a.holdFlag,b.statusName,c.typeName defineTypeName,a.defineMemo ");
		hql.append("from sys_define_info a ");
		hql.append("left join init_status_info b on a.statusCode=b.statusCode ");
		hql.append("left join init_define_type c on a.defineType=c.typeCode ");
		hql.append("where a.corpCode=:corpCode ");
		queryBean.clearLimit();
		queryBean.addLimit("corpCode",queryBean.getCorpCode());
		String statusCode=(String) queryBean.getParam("statusCode");
		if(CheckUtil.isNotEmpty(statusCode)){
			hql.append("and a.statusCode=:statusCode ");
			queryBean.addLimit("statusCode",Integer.valueOf(statusCode));
		}else{
			// With no statusCode given, the list shows only status 1 rather than every status; a
			// non-numeric value makes Integer.valueOf throw NumberFormatException.
			hql.append("and a.statusCode=1 ");
		}
		//类型编码
		String typeCode =(String) queryBean.getParam("typeCode");
		if(CheckUtil.isNotEmpty(typeCode)){
			hql.append("and a.defineType=:typeCode ");
			queryBean.addLimit("typeCode",Integer.valueOf(typeCode));
		}else{
			hql.append("and a.defineType !=3 ");//业务参数不在此展示
		}
		//系统参数编号
		String defineCode =(String) queryBean.getParam("defineCode");
		if(CheckUtil.isNotEmpty(defineCode)){
			hql.append("and a.defineCode like :defineCode ");
			queryBean.addLimit("defineCode","%"+defineCode+"%");
		}
		//系统参数名称
		String defineName =(String) queryBean.getParam("defineName");
		if(CheckUtil.isNotEmpty(defineName)){
			hql.append("and a.defineName like :defineName ");
			queryBean.addLimit("defineName","%"+defineName+"%");
		}
		//管控标记
		Integer holdFlag =CheckUtil.getInteger((String) queryBean.getParam("holdFlag"));
		if(CheckUtil.isNotEmpty(holdFlag)){
			hql.append("and a.holdFlag =:holdFlag ");
			queryBean.addLimit("holdFlag",holdFlag);
		}
		//不显示默认密码、票据设置和凭证设置显示
		hql.append("and a.defineType != 3 and a.defineCode not in('default_password','audit_enable_cert','collect_bank_type','enable_cert','ticket_control')");
		//排序处理
		hql.append("order by a.showIndex");
		//2、执行查询
		queryBean.setQuery(hql.toString());
		return query(queryBean);
	}

	/**
	 * 获取系统参数信息
	 * @param corpCode 企业编码
	 * @param defineCode 系统参数编码
	 * @return
	 */
	public List<Map>  queryDefineInfo(String corpCode,String defineCode) {
		// Unlike the filtered query, this returns every column of the matching rows as maps
		// through queryMap, with no status or type condition.
		String sql="select * from sys_define_info where corpCode=? and defineCode=?";
		return queryMap(sql,corpCode,defineCode);
	}

	/**
	 * 通过参数编码获取参数
	 * @param corpCode 企业编码
	 * @param defineCode 参数编码
	 * @return
	 */
	public Map<String,Object> getDefineInfo(String corpCode,String defineCode) {
		StringBuffer hql=new StringBuffer();
		hql.append("select ");
		hql.append("a.defineCode,a.defineName,a.defineValue,a.defineMemo,a.statusCode,a.holdFlag,b.statusName,c.typeName defineTypeName ");
		hql.append("from sys_define_info a ");
		hql.append("left join init_status_info b on a.statusCode=b.statusCode ");
		hql.append("left join init_define_type c on a.defineTYpe=c.typeCode ");
		hql.append("where a.corpCode=? and a.defineCode=? ");
		// Values bind positionally, corpCode then defineCode, and getMap returns the joined row as
		// a Map.
		return getMap(hql.toString(),corpCode,defineCode);
	}

	/**
	 * 维护系统参数信息
	 * @param corpCode      企业编码
	 * @param defineCode    参数编码
	 * @param defineValue   参数标识值
	 * @param defineMemo    参数描述信息
	 * @param holdFlag      管控标记
	 */
	public void modifyDefineInfo(String corpCode, String defineCode, String defineValue, String defineMemo, int holdFlag) {
		String sql="update sys_define_info set defineValue=? , holdFlag=? , defineMemo=? where corpCode=? and defineCode=?";
		// Arguments follow the placeholder order of the SQL, not the method signature:
		// defineValue, holdFlag and defineMemo, then corpCode and defineCode for the WHERE clause.
		execute(sql,defineValue,holdFlag,defineMemo,corpCode,defineCode);
	}
}
