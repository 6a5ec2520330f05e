/*
 * Runs SQL for the template catalog, choosing the statement from the "_current_caller" entry in
 * the parameter map. query returns row maps for table types, field types, table info (paged when a
 * total is supplied), a single table, or a table's fields. execute inserts, deletes or updates
 * tpl_table_info rows and returns a success message; any failure is logged and rethrown as a
 * BusinessException. For an unrecognised caller, both methods return null.
 */
package com.finance.template.service;

import com.finance.exception.BusinessException;
import com.finance.template.dao.TemplateDao;
import com.finance.toolkit.LogUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("templateService")
@Transactional
public class TemplateService {
	@Autowired
	private TemplateDao templateDao;

	public List<Map> query(Map<String, Object> paramMap){
        
		String sql = null;
		// Every branch in this method is chosen by this caller key.
		String executorName = (String)paramMap.get("_current_caller");

		if("query_table_type".equals(executorName)){	
			//查询表单类型
			sql = "select * from tpl_table_type order by showIndex";
		}		
		else if("query_field_type".equals(executorName)){
			//查询字段类型		
			sql = "select * from tpl_field_type order by showIndex";
		}
		else if("query_table_info".equals(executorName)){
			//查询表单信息					
			sql = "select a.tableCode,a.tableName,a.showIndex,a.showMemo,b.typeName tableType from tpl_table_info a left join tpl_table_type b on a.tableType=b.typeCode order by a.showIndex";	
            // Paging applies only when _current_total is non-empty; otherwise every row is
            // returned.
            String currentTotal = (String)paramMap.get("_current_total");
      	  if(currentTotal == null || "".equals(currentTotal)) 
     	  return  templateDao.query(sql);
		String sql1 = "select count(*) from tpl_table_info";
	      int recordNumber = templateDao.count(sql1);
	      // The caller's map gets the real row count, overwriting the value it sent in.
	      paramMap.put("_current_total", recordNumber+""); // 一共的记录	
     	  //当前页
     	  String currentPage = ((String)paramMap.get("_current_page"));
     	   if(currentPage == null || "".equals(currentPage)) currentPage = "1";  
     	   // Non-numeric page or count strings throw NumberFormatException.
     	   Integer page = Integer.valueOf(currentPage);
     	  //每页显示数
     	 String currentCount = ((String)paramMap.get("_current_count"));
     	   if(currentCount == null || "".equals(currentCount)) currentCount = "10";
     	   Integer count = Integer.valueOf(currentCount);
	      // The offset is count*(page-1). For example, page 3 with the default count of 10 skips
	      // 20 rows and returns up to 10.
	      return  templateDao.search(sql, count*(page-1), Integer.valueOf(count));
		}
		else if("search_table_info".equals(executorName)){
			//查询单个表单信息				
			String tableCode=(String) paramMap.get("tableCode");
			// The table code is bound as a parameter rather than concatenated into the SQL.
			sql = "select * from tpl_table_info where tableCode=?";	
	        return  templateDao.query(sql,tableCode);
		}
		else if("query_field_info".equals(executorName)){
			//查询字段信息	
			String tableCode=(String) paramMap.get("tableCode");
			sql = "select a.* from tpl_field_info a where a.tableCode=? order by a.showIndex";
	        return  templateDao.query(sql,tableCode);
		}
		
		// Only the two type-list callers reach this line with sql set, because every other branch
		// has already returned.
		if(sql != null) return templateDao.query(sql);
		return null;
	}
	
	/**
	 * 查询自定义表单字段
	 * @param tableCode
	 * @return
	 */
	public List<Map> field(String tableCode){
		// The same lookup as query_field_info, without needing a caller key.
		String sql="select * from tpl_field_info where tableCode=? order by showIndex";
		return templateDao.query(sql,tableCode);
	}

	public String execute(Map<String, Object> paramMap){
		
		String sql = null;
		String executorName = (String)paramMap.get("_current_caller");

		if("insert_table_info".equals(executorName)){
			//新增表单
			String tableCode=(String) paramMap.get("tableCode");
			String tableName=(String) paramMap.get("tableName");
			String tableType=(String) paramMap.get("tableType");
			// A missing or non-numeric showIndex throws NumberFormatException before any SQL runs.
			Integer showIndex=Integer.valueOf((String) paramMap.get("showIndex"));
			String showMemo=(String) paramMap.get("showMemo");

			//检查表单代码是否可用
			sql="select tableCode,tableName from tpl_table_info where tableCode=?";
			List checkList=templateDao.query(sql, tableCode);
			// This duplicate check sits outside the try, so its own message reaches the caller
			// unchanged.
			if(checkList!=null && checkList.size()>0) throw new BusinessException("无法新增表单！表单代码"+tableCode+"已被使用");
			
			//执行新增操作
			try{
				sql="insert into tpl_table_info (tableCode,tableName,tableType,showIndex,showMemo) values (?,?,?,?,?)";
				templateDao.execute(sql,tableCode,tableName,tableType,showIndex,showMemo);
				return "新增表单成功！";
			}catch(Exception e){
				LogUtil.printStackTrace(e);
				// The failure is logged, then rethrown with the cause's message appended to the
				// text.
				throw new BusinessException("新增表单失败！"+e.getCause().getMessage());
			}
		}
		else if("delete_table_info".equals(executorName)){
			//删除表单							
			String tableCode=(String) paramMap.get("tableCode");
            //删除操作
		  	    try{
					// No existence check is made before the delete.
					sql="delete from tpl_table_info where tableCode=?";
					templateDao.execute(sql,tableCode);
							
					return "删除表单成功！";
				}catch(Exception e){
					LogUtil.printStackTrace(e);
					throw new BusinessException("删除表单失败！"+e.getCause().getMessage());
				}
		}
		
		else if("update_table_info".equals(executorName)){
			//修改表单
			String tableCode=(String) paramMap.get("tableCode");
			String tableName=(String) paramMap.get("tableName");
			String tableType=(String) paramMap.get("tableType");
			Integer showIndex=Integer.valueOf((String) paramMap.get("showIndex"));
			String showMemo=(String) paramMap.get("showMemo");

			//检查表单是否存在
			sql="select tableCode,tableName from tpl_table_info where tableCode=?";
			List checkList=templateDao.query(sql, tableCode);
			
			// An update requires an existing row with this table code.
			if(checkList==null||checkList.size()==0) throw new BusinessException("无法更新表单！表单代码"+tableCode+"不存在");
			
			//执行修改操作
			try{
				sql="update tpl_table_info set tableName=?,tableType=?,showIndex=?,showMemo=? where tableCode=?";
				templateDao.execute(sql,tableName,tableType,showIndex,showMemo,tableCode);
				return "修改表单成功！";
			}catch(Exception e){
				LogUtil.printStackTrace(e);
				throw new BusinessException("修改表单失败！"+e.getCause().getMessage());
			}
		}	
		// An unrecognised caller performs no SQL and returns null.
		return null;
	}
	
}
