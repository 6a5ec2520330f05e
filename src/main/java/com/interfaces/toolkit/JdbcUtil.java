/*
 * Runs SQL through an injected Spring JdbcTemplate and returns plain maps, counts or bean objects.
 * Bean mapping goes from query through getEntityObject, once per row, to setters found by
 * getEntityMethod, which caches each class's setters in a static map shared by all instances.
 * Column labels and property names are both upper-cased before matching, so case is ignored but
 * underscores are not. The template is filled by @Autowired, so only container-managed instances
 * can run queries.
 */
package com.interfaces.toolkit;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class JdbcUtil {
	
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Maps an entity class to its map from upper-cased property name to setter; filled lazily and
	 * never cleared.
	 */
	private static Map<Object,Object> entityMap = Collections.synchronizedMap(new HashMap<Object,Object>());
	
	public void execute(String sql,Object... objects){
		jdbcTemplate.update(sql, objects);
	}
	/**
	 * Copies the list in order, so element i binds to the i-th placeholder; the returned count is
	 * the number of rows affected.
	 */
	public int update(String sql,List<Object> args){
		Object[] argArray = new Object[args.size()];
		for(int i = 0;i<args.size(); i++){
			argArray[i] = args.get(i);
		}
		return this.jdbcTemplate.update(sql, argArray);
	}
	
	/**
	 * A NULL single value yields 0; queryForObject itself throws when the query returns no row or
	 * more than one.
	 */
	public int count(String sql,Object... objects){
		Integer count = jdbcTemplate.queryForObject(sql, objects, Integer.class);
		if(count != null){
			return count;
		}
		return 0;
	}
	
	@SuppressWarnings("rawtypes")
	public List select(String sql,Object... objects){
		return jdbcTemplate.queryForList(sql, objects);
	}

	
	/**
	 * Returns the first row keyed by column label, or null when there are no rows; any further
	 * rows are dropped.
	 */
	public Map<String,Object> getMapObject(String sql,Object... objects){
		List<Map<String,Object>> list = jdbcTemplate.queryForList(sql, objects);
		if(list != null && !list.isEmpty()){
			return list.get(0);
		}
		return null;
	}
	@SuppressWarnings( {"rawtypes" ,"unused"})
	public Object getEntity(Class entity,String sql,Object... objects){
		List dataList = query(entity, sql, objects);
		if(dataList != null && dataList.size() > 0 ){
			return dataList.get(0);
		}
		return null;
	}
	@SuppressWarnings({"rawtypes", "unchecked" })
	public List query(Class entity,String sql,Object... objects){
		List<Map<String,Object>> dataMapList = jdbcTemplate.queryForList(sql, objects);
		if(dataMapList ==null || dataMapList.isEmpty()){
			return null;
		}
		List result = new ArrayList();
		for(Map<String,Object> dataMap:dataMapList){
			result.add(getEntityObject(entity,dataMap));
		}
		
		return result;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Object getEntityObject(Class entity,Map<String,Object> dataMap){
		Object data = null;
		try {
			data = entity.newInstance();
		} catch (Exception e) {
			
		}
		if(data != null ){
			Map<String,Method> methodMap = getEntityMethod(entity);
			Iterator<String> itr = dataMap.keySet().iterator();
			while(itr.hasNext()){
				String name = itr.next();
				Method setter = methodMap.get(name.toUpperCase());
				if(setter != null){
					try{
						Object value = dataMap.get(name);
						// Every value is passed as a String, so only setters taking String
						// succeed; null stays null. Failed invocations are ignored
						// and the property stays unset.
						value = value == null ? null : String.valueOf(value);
						setter.invoke(data, value);
					}catch(Exception e){
					}
				}
			}
		}
		
		return data;
	}
	@SuppressWarnings({"rawtypes", "unchecked" })
	private static Map<String,Method> getEntityMethod(Class entity){
		Map<String,Method> result = null;
		// Check and insert are not atomic, so concurrent first calls may both
		// introspect the class.
		if(entityMap.containsKey(entity)){
			return (Map<String,Method>)entityMap.get(entity);
		}
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(entity);
			PropertyDescriptor[] propertyArray = beanInfo.getPropertyDescriptors();
			result = new HashMap<String,Method>();
			for(PropertyDescriptor property:propertyArray){
				String name = property.getName().toUpperCase();
				Method setter = property.getWriteMethod();
				result.put(name, setter);
			}
			entityMap.put(entity, result);
		} catch (Exception e) {e.printStackTrace();}
		return result;
	}
}
