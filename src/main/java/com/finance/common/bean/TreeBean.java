/*
 * Models one tree node (code, parent code, display name, prefix, extra columns and an ordered
 * child list) and writes the node with its whole subtree as a hand-built JSON string. toJson()
 * writes every field, plus each extra column as a top-level property. toJson(idName, textName)
 * writes a smaller id, text, state and checked form and can take id and text from named columns.
 * Both recurse into the children with the same arguments, so the child links must not form a
 * cycle. Single values go through JsonUtil.toJson.
 */
package com.finance.common.bean;

import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeBean implements Serializable
{

	private static final long	serialVersionUID	= 2871724517457966194L;

	private Object				code;

	private Object				parent;

	/**
	 * Starts as an empty string rather than null.
	 */
	private String				preffix				= "";

	private String				name;

	private List<TreeBean>		childrenList;

	private Map<String, Object>	columnMap;

	/**
	 * 生成树
	 * 
	 * @return
	 */
	public String toJson()
	{
		StringBuffer info = new StringBuffer();
		info.append("{");
		info.append("\"id\":").append(JsonUtil.toJson(code)).append(",");
		info.append("\"parent\":").append(JsonUtil.toJson(parent)).append(",");
		info.append("\"name\":").append(JsonUtil.toJson(name)).append(",");
		// name is written twice, once under name and once under text.
		info.append("\"text\":").append(JsonUtil.toJson(name)).append(",");
		info.append("\"preffix\":").append(JsonUtil.toJson(preffix));
		if(columnMap != null && !columnMap.isEmpty())
		{
			for(Map.Entry<String, Object> column : columnMap.entrySet())
			{
				// Column keys go between quotes exactly as given, so a key such as id or name
				// repeats a property already written above.
				info.append(",").append("\"").append(column.getKey()).append("\":").append(JsonUtil.toJson(column.getValue()));
			}
		}
		if(childrenList != null && childrenList.size() > 0)
		{
			info.append(",\"children\":[");
			for(int i = 0; i < childrenList.size(); i++)
			{
				TreeBean children = childrenList.get(i);
				// A comma goes before every child after the first, so the array has no trailing
				// comma.
				if(i > 0)
				{
					info.append(",");
				}
				info.append(children.toJson());
			}
			info.append("]");
		}
		info.append("}");
		return info.toString();
	}

	/**
	 * 根据ID进行转换
	 * 
	 * @param idName
	 * @param textName
	 * @return
	 */
	public String toJson(String idName, String textName)
	{
		StringBuffer info = new StringBuffer();
		info.append("{");
		if(CheckUtil.isEmpty(idName))
		{
			info.append("\"id\":").append(JsonUtil.toJson(code)).append(",");
		}
		else
		{
			Object idValue = null;
			if(columnMap != null && !columnMap.isEmpty())
			{
				idValue = columnMap.get(idName);
			}
			// A missing or null idName column falls back to code: with idName "uid" and no uid
			// column, code is written as the id.
			if(idValue == null)
			{
				idValue = code;
			}
			info.append("\"id\":").append(JsonUtil.toJson(idValue)).append(",");
		}
		if(CheckUtil.isEmpty(textName))
		{
			info.append("\"text\":").append(JsonUtil.toJson(name));
		}
		else
		{
			Object textValue = null;
			if(columnMap != null && !columnMap.isEmpty())
			{
				textValue = columnMap.get(textName);
			}
			// Unlike id, text has no fallback, so a missing textName column writes the JSON of
			// null.
			info.append("\"text\":").append(JsonUtil.toJson(textValue));
		}
		String stateValue = null;
		if(columnMap != null && !columnMap.isEmpty())
		{
			// The state column must hold a String and the selected column a Boolean, or these
			// casts throw ClassCastException; state is written only when it is non-empty.
			stateValue = (String) columnMap.get("state");
		}
		//状态
		if(CheckUtil.isNotEmpty(stateValue))
		{
			info.append(",\"state\":").append(JsonUtil.toJson(stateValue));
		}

		Boolean selectedValue = null;
		if(columnMap != null && !columnMap.isEmpty())
		{
			selectedValue = (Boolean) columnMap.get("selected");
		}
		if(selectedValue != null)
		{
			// The selected column is written out under the key checked.
			info.append(",\"checked\":").append(JsonUtil.toJson(selectedValue));
		}
		if(childrenList != null && childrenList.size() > 0)
		{
			info.append(",\"children\":[");
			for(int i = 0; i < childrenList.size(); i++)
			{
				TreeBean children = childrenList.get(i);
				if(i > 0)
				{
					info.append(",");
				}
				info.append(children.toJson(idName, textName));
			}
			info.append("]");
		}
		info.append("}");
		return info.toString();
	}

	public void addChildren(TreeBean childBean)
	{
		if(childrenList == null)
		{
			childrenList = new ArrayList<TreeBean>();
		}
		childrenList.add(childBean);
	}

	public void addChildren(Integer index, TreeBean childBean)
	{
		if(childrenList == null)
		{
			childrenList = new ArrayList<TreeBean>();
		}
		// index must lie between 0 and the current size, and a null Integer fails when it is
		// unboxed.
		childrenList.add(index, childBean);
	}

	public void addColumn(String key, Object value)
	{
		if(columnMap == null)
		{
			columnMap = new HashMap<String, Object>();
		}
		columnMap.put(key, value);
	}

	public Object getColumn(String key)
	{
		if(columnMap != null)
		{
			return columnMap.get(key);
		}
		return null;
	}

	public Object getCode()
	{
		return code;
	}

	public void setCode(Object code)
	{
		this.code = code;
	}

	public Object getParent()
	{
		return parent;
	}

	public void setParent(Object parent)
	{
		this.parent = parent;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<TreeBean> getChildrenList()
	{
		return childrenList;
	}

	public void setChildrenList(List<TreeBean> childrenList)
	{
		this.childrenList = childrenList;
	}

	public Map<String, Object> getColumnMap()
	{
		return columnMap;
	}

	public void setColumnMap(Map<String, Object> columnMap)
	{
		this.columnMap = columnMap;
	}

	public String getPreffix()
	{
		return preffix;
	}

	public void setPreffix(String preffix)
	{
		this.preffix = preffix;
	}

}
