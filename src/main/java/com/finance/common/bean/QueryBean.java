/*
 * Carries everything a paged query needs and offers two ways to describe its filter. In the HQL
 * style, callers put raw page inputs into param, set the select and order text, and call
 * addWhereEqual, addWhereLike, addWhereInteger or addWhereArray for each field. Each of these
 * reads the field's value from param, appends a condition to whereSQL and registers named
 * parameters in limit; execute then assembles query and order from those parts. In the entity
 * style, eq, like, in, gt, lt, ge, le, asc and desc record a field and an operator code in the
 * flat lists entityLimit and entityOrder, next to entityClass. total, count, page and pageList
 * hold the paging state.
 */
package com.finance.common.bean;

import com.finance.exception.BusinessException;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryBean implements Serializable
{

	private static final long	serialVersionUID	= 7275930347896313154L;

	private String				corpCode;

	private String				unitCode;

	private String				userCode;

	private String				workerCode;

	private String				platCode;

	private Integer				userFlag;		// 1 用户登录，0 管理员登录

	private Integer				total;			// 总数

	private Integer				count;			// 每页条数，-1表示不分页，0表示所有

	private Integer				page	= 1;		// 当前页

	private String[]			pageList;		// 页列表

	private String				query;			// 查询HQL语句

	private String				order;			// 排序HQL语句

	private Map<String, Object>	param;			// 查询参数

	private Map<String, Object>	limit;		// 查询限制：如果查询条件中有同名的重复字段，在key后加_序数字，如key_0,key_1,key_2

	private Class				entityClass;	// 实体类

	/**
	 * Flat list read in groups of three: key, operator code (0 eq, 1 like, 2 in, 3 gt, 4 lt, 5 ge,
	 * 6 le), then value.
	 */
	private List				entityLimit;	// 实体查询限制，key value

	/**
	 * Flat list read in pairs: key, then 0 for ascending or 1 for descending.
	 */
	private List				entityOrder;	// 实体排序：key asc/desc

	private boolean				manageUnit;

	private String				selectSQL;

	private String				orderSQL;

	/**
	 * Accumulates the conditions joined by " and " as the addWhere methods run; it holds no where
	 * keyword of its own.
	 */
	private StringBuffer		whereSQL;

	public QueryBean execute()
	{
		StringBuffer sql = new StringBuffer();
		// Without a select clause there is nothing to build, so a BusinessException stops the
		// query.
		if(selectSQL == null)
		{
			throw new BusinessException("查询语句错误！");
		}
		sql.append(selectSQL).append(" ");
		// For example, select "from User" with whereSQL "name=:name" gives the query "from User
		// where name=:name".
		if(whereSQL != null && whereSQL.length() > 0)
		{
			sql.append(" where ").append(whereSQL.toString());
		}
		// When no order text was added, order keeps whatever value it already held, including one
		// set through setOrder.
		if(orderSQL != null && orderSQL.length() > 0)
		{
			this.setOrder(" order by " + orderSQL);
		}
		this.setQuery(sql.toString());
		// Returns this so the call can be chained.
		return this;
	}

	public String getWhereSQL()
	{
		if(whereSQL != null)
		{
			return whereSQL.toString();
		}
		return "";
	}

	public void addSelect(String select)
	{
		this.selectSQL = select;
	}

	public void addOrder(String order)
	{
		this.orderSQL = order;
	}

	public void addWhereArray(String fieldName)
	{
		if(whereSQL == null)
		{
			whereSQL = new StringBuffer();
		}

		// The param value is cast to String, so a non-String value throws ClassCastException, and
		// a missing or empty value adds no condition; the same holds in the other addWhere
		// methods.
		String fieldValue = (String) this.getParam(fieldName);
		if(this.checkNotEmpty(fieldValue))
		{
			if(whereSQL.length() > 0)
			{
				whereSQL.append(" and ");
			}
			whereSQL.append(fieldName).append(" in (");
			// Unlike the other addWhere methods, this binds no named parameter: the text from
			// CheckUtil.getInHql goes into the clause itself.
			whereSQL.append(CheckUtil.getInHql(fieldValue)).append(") ");
		}
	}

	public void addWhereLike(String fieldName)
	{
		if(whereSQL == null)
		{
			whereSQL = new StringBuffer();
		}

		String fieldValue = (String) this.getParam(fieldName);
		if(this.checkNotEmpty(fieldValue))
		{
			if(whereSQL.length() > 0)
			{
				whereSQL.append(" and ");
			}
			//模糊查询，如果有空格则用and分隔
			fieldValue = fieldValue.trim();
			// Splitting on single spaces, "ab cd" yields "name like :name_0 and name like :name_1"
			// with name_0 bound to "%ab%" and name_1 to "%cd%"; two spaces in a row produce an
			// empty token bound as "%%".
			if(fieldValue.indexOf(" ") > -1)
			{
				String[] fieldArray = fieldValue.split(" ");
				for(int i = 0; i < fieldArray.length; i++)
				{
					if(i > 0)
					{
						whereSQL.append(" and ");
					}
					whereSQL.append(fieldName).append(" like :").append(fieldName + "_" + i);
					this.addLimit(fieldName + "_" + i, "%" + fieldArray[i].trim() + "%");
				}
			}
			else
			{
				// A single word binds under the field name itself, so "ab" gives "name like :name"
				// with name bound to "%ab%".
				whereSQL.append(fieldName).append(" like :").append(fieldName);
				this.addLimit(fieldName, "%" + fieldValue + "%");
			}

		}
	}

	public void addWhereInteger(String fieldName)
	{
		if(whereSQL == null)
		{
			whereSQL = new StringBuffer();
		}

		String fieldValue = (String) this.getParam(fieldName);
		if(this.checkNotEmpty(fieldValue))
		{
			if(whereSQL.length() > 0)
			{
				whereSQL.append(" and ");
			}
			whereSQL.append(fieldName).append("=:").append(fieldName);
			// Integer.valueOf throws NumberFormatException on non-numeric text, and by then the
			// condition text has already been appended.
			this.addLimit(fieldName, Integer.valueOf(fieldValue));
		}
	}

	public void addWhereEqual(String fieldName)
	{
		if(whereSQL == null)
		{
			whereSQL = new StringBuffer();
		}

		String fieldValue = (String) this.getParam(fieldName);
		if(this.checkNotEmpty(fieldValue))
		{
			if(whereSQL.length() > 0)
			{
				whereSQL.append(" and ");
			}
			whereSQL.append(fieldName).append("=:").append(fieldName);
			this.addLimit(fieldName, fieldValue);
		}
	}

	public QueryBean()
	{
	}

	/**
	 * The int count is boxed, so this constructor always leaves a paging size set.
	 */
	public QueryBean(String corpCode, int count, String userCode, String unitCode)
	{
		this.corpCode = corpCode;
		this.count = count;
		this.userCode = userCode;
		this.unitCode = unitCode;
	}

	/**
	 * 设置查询所有标志
	 */
	public void setQueryAllFlag()
	{
		this.count = 0;
	}

	/**
	 * 添加实体类
	 * 
	 * @param entityClass
	 *            实体类
	 */
	public void addEntityClass(Class entityClass)
	{
		this.entityClass = entityClass;
	}

	/**
	 * 等同 --- equal
	 * 
	 * @param key
	 * @param value
	 */
	public void eq(String key, Object value)
	{
		// checkNotEmpty drops null and empty strings, so optional filters can be passed straight
		// in and simply add nothing when unset; the other operator methods work the same way.
		if(this.checkNotEmpty(value))
		{
			this.addEntityLimit(key, 0, value);
		}
	}

	public void like(String key, Object value)
	{
		if(this.checkNotEmpty(value))
		{
			// The value becomes text through concatenation, so a non-String value is matched by
			// its toString form.
			this.addEntityLimit(key, 1, "%" + value + "%");
		}
	}

	public void in(String key, Object value)
	{
		if(this.checkNotEmpty(value))
		{
			this.addEntityLimit(key, 2, value);
		}
	}

	public void gt(String key, Object value)
	{
		if(this.checkNotEmpty(value))
		{
			this.addEntityLimit(key, 3, value);
		}
	}

	public void lt(String key, Object value)
	{
		if(this.checkNotEmpty(value))
		{
			this.addEntityLimit(key, 4, value);
		}
	}

	public void ge(String key, Object value)
	{
		if(this.checkNotEmpty(value))
		{
			this.addEntityLimit(key, 5, value);
		}
	}

	public void le(String key, Object value)
	{
		if(this.checkNotEmpty(value))
		{
			this.addEntityLimit(key, 6, value);
		}
	}

	/**
	 * 检查是否为空
	 * 
	 * @param value
	 * @return
	 */
	public boolean checkNotEmpty(Object value)
	{
		// Only strings are tested for emptiness; any other non-null object, such as an empty list,
		// counts as not empty.
		if(value == null)
		{
			return false;
		}
		else if(value instanceof String && CheckUtil.isEmpty((String) value))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public void addEntityLimit(String key, Integer limit, Object value)
	{
		this.initEntityLimit();
		// Each call appends exactly one key, operator, value triple, which keeps the list length a
		// multiple of three.
		entityLimit.add(key);
		entityLimit.add(limit);
		entityLimit.add(value);
	}

	public void initEntityLimit()
	{
		if(entityLimit == null)
		{
			entityLimit = new ArrayList();
		}
	}

	public void asc(String key)
	{
		this.addEntityOrder(key, 0);
	}

	public void desc(String key)
	{
		this.addEntityOrder(key, 1);
	}

	public void addEntityOrder(String key, Integer order)
	{
		this.initEntityOrder();
		// Each call appends one key and direction pair.
		entityOrder.add(key);
		entityOrder.add(order);
	}

	public void initEntityOrder()
	{
		if(entityOrder == null)
		{
			entityOrder = new ArrayList();
		}
	}

	/**
	 * 添加查询参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, Object value)
	{
		if(param == null)
		{
			param = new HashMap<String, Object>();
		}
		// A later add with the same key replaces the earlier value.
		param.put(key, value);
	}

	/**
	 * 获取页面参数
	 * 
	 * @param key
	 * @return
	 */
	public Object getParam(String key)
	{
		if(param != null)
		{
			return param.get(key);
		}
		return null;
	}

	public void addLimit(String key, Object value)
	{
		if(limit == null)
		{
			limit = new HashMap<String, Object>();
		}
		limit.put(key, value);
	}

	/**
	 * 清除HQL参数
	 */
	public void clearLimit()
	{
		// Setting the field to null lets the next addLimit start a fresh map and leaves any map
		// already returned by getLimit untouched.
		this.limit = null;
	}

	/**
	 * 清除实体参数
	 */
	public void clearEntityLimit()
	{
		// Both entity lists are reset together, while entityClass is kept.
		this.entityLimit = null;
		this.entityOrder = null;
	}

	public Object getLimit(String key)
	{
		if(limit != null)
		{
			return limit.get(key);
		}
		return null;
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public String getOrder()
	{
		return order;
	}

	public void setOrder(String order)
	{
		this.order = order;
	}

	public Map<String, Object> getParam()
	{
		return param;
	}

	public void setParam(Map<String, Object> param)
	{
		this.param = param;
	}

	public Integer getTotal()
	{
		return total;
	}

	public void setTotal(Integer total)
	{
		this.total = total;
	}

	public Integer getCount()
	{
		return count;
	}

	public void setCount(Integer count)
	{
		this.count = count;
	}

	public Integer getPage()
	{
		return page;
	}

	public void setPage(Integer page)
	{
		this.page = page;
	}

	public String[] getPageList()
	{
		return pageList;
	}

	public void setPageList(String[] pageList)
	{
		this.pageList = pageList;
	}

	public Map<String, Object> getLimit()
	{
		return limit;
	}

	public void setLimit(Map<String, Object> limit)
	{
		this.limit = limit;
	}

	public Class getEntityClass()
	{
		return entityClass;
	}

	public void setEntityClass(Class entityClass)
	{
		this.entityClass = entityClass;
	}

	public List getEntityLimit()
	{
		return entityLimit;
	}

	public void setEntityLimit(List entityLimit)
	{
		this.entityLimit = entityLimit;
	}

	public List getEntityOrder()
	{
		return entityOrder;
	}

	public void setEntityOrder(List entityOrder)
	{
		this.entityOrder = entityOrder;
	}

	public String getCorpCode()
	{
		return corpCode;
	}

	public void setCorpCode(String corpCode)
	{
		this.corpCode = corpCode;
	}

	public String getUnitCode()
	{
		return unitCode;
	}

	public void setUnitCode(String unitCode)
	{
		this.unitCode = unitCode;
	}

	public String getUserCode()
	{
		return userCode;
	}

	public void setUserCode(String userCode)
	{
		this.userCode = userCode;
	}

	public boolean isManageUnit()
	{
		return manageUnit;
	}

	public void setManageUnit(boolean manageUnit)
	{
		this.manageUnit = manageUnit;
	}

	public String getWorkerCode()
	{
		return workerCode;
	}

	public void setWorkerCode(String workerCode)
	{
		this.workerCode = workerCode;
	}

	public String getPlatCode()
	{
		return platCode;
	}

	public void setPlatCode(String platCode)
	{
		this.platCode = platCode;
	}

	public Integer getUserFlag()
	{
		return userFlag;
	}

	public void setUserFlag(Integer userFlag)
	{
		this.userFlag = userFlag;
	}

}
