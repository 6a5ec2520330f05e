/*
 * Turns flat relation rows into trees of TreeBean nodes, either from
 * collectAccountUUID/relationAccountUUID rows or from parentAcc/bankAcc rows. Each public method
 * picks the root rows and builds one node per root. Its private helper then rescans the whole
 * list, recursively, for rows whose parent key equals the node's code. A node linked under several
 * parents is built under each of them. The rows must hold no cycle below a root, or the recursion
 * never ends.
 */
package com.finance.allocate.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.toolkit.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectRelationUtil {
	/**
	 * 组装归集-被归集关系的下级
	 * @param treeBean 上级树Bean
	 * @param datatList 关系数据
	 */
	private static void parseChildrenMap(TreeBean treeBean,List<Map> datatList) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
        // The match compares the stored objects with equals and no string conversion, so both
        // values must have the same type; an Integer 5 does not equal the String "5". The root
        // gets its code from the raw map value for this reason.
        for (Map entity : datatList) {
              //若果判断某个节点是其他节点的父节点，则新增子节点
              if (treeBean.getCode().equals(entity.get("collectAccountUUID"))) {
                    TreeBean childBean = new TreeBean();
                    childBean.setCode(entity.get("relationAccountUUID"));
                    childBean.setParent(treeBean.getCode());
                    childBean.setPreffix(String.valueOf(entity.get("relationUnitUUID")));
                    childBean.setName(String.valueOf(entity.get("relationAccount")));
                    
                    Iterator<String> itr = entity.keySet().iterator();
					while(itr.hasNext()){
						String key = itr.next();
						// Keys naming the parent side are dropped, so a child carries only its own
						// relation columns; the root loop below drops "relation" keys instead.
						if(key.contains("collect")){
							continue;
						}
						childBean.addColumn(key, entity.get(key));
					}
                    
                   
                    //递归调用
                    parseChildrenMap(childBean, datatList);
                    treeBeanList.add(childBean);
              }
        }
        //将子节点放入父节点
        treeBean.setChildrenList(treeBeanList);
	  }
	/**
	 * 将归集关系信息转为树结构
	 * @param dataList 归集关系信息
	 * @return
	 */
	public static List<TreeBean> parseCollectRelationMap(List<Map> dataList){
		List<TreeBean> tbParent = new ArrayList<TreeBean>();
		//获取所有的归集账户UUID
		Map<String,Map> parents = new HashMap<String,Map>();
		for (Map map : dataList) {
			// When one account collects several others, the last of its rows is kept, and that row
			// alone supplies the root's columns.
			parents.put(String.valueOf(map.get("collectAccountUUID")), map);
		}
		//判断归集账户UUID，如果不在被归集账户里面，则放入collections，collenction里面)
		Map<String,Map> collections = new HashMap<String,Map>();
		
		Iterator<String> parentKey = parents.keySet().iterator();
		String key ="";
		boolean isOk = false;
		//循环归集账户UUID
		while(parentKey.hasNext()){
			key = parentKey.next();
			// isOk ends true only when the loop passes every row without a match. For example,
			// rows A→B and B→C give keys A and B; B is the relationAccountUUID of A→B, so only A
			// becomes a root.
			for (Map child : dataList) {
				isOk = false;
				if(key.equals(String.valueOf(child.get("relationAccountUUID"))))
				{
					//如果归集账户UUID在数据中找到相关联的，即结束循环
					break;
				}else{
					//如果循环结束都没有找打，则将该归集账户UUID放入collections
					isOk = true;
				}
			}
			if(isOk){
				collections.put(key, parents.get(key));
			}
		}
		
		//将合并后的归集账户UUID，放入treeBean中
		Iterator<String> keys = collections.keySet().iterator();
		// Roots come out in HashMap iteration order, not row order.
		while(keys.hasNext()){
			key = keys.next();
			Map collenction = collections.get(key);
			TreeBean treeBean = new TreeBean();
			treeBean.setCode(collenction.get("collectAccountUUID"));
			treeBean.setParent("");
			treeBean.setPreffix(String.valueOf(collenction.get("collectUnitUUID")));
			treeBean.setName((String)collenction.get("collectAccount"));
			Iterator<String> itr = collenction.keySet().iterator();
			while(itr.hasNext()){
				String key2 = itr.next();
				if(key2.contains("relation")){
					continue;
				}
				treeBean.addColumn(key2, collenction.get(key2));
			}
			
			//递归
			parseChildrenMap(treeBean, dataList);
			tbParent.add(treeBean);
		}
		return tbParent;
	}
	
	/**
	 * 将银行账号之间关系信息转为树结构
	 * @param dataList 银行账号之间关系信息
	 * @return
	 */
	public static List<TreeBean> parseRelationShowMap(List<Map> dataList,String parentAccID){
		List<TreeBean> tbParent = new ArrayList<TreeBean>();

		//按上级账号收集关系数据
		Map<String,Map> collections = new HashMap<String,Map>();
		
		// With no parentAccID, rows are grouped by parentAcc and the last row wins. With a
		// parentAccID, only the first row whose accountUUID matches is kept, and its parentAcc
		// becomes the single root.
		for (Map map : dataList) {
			if(CheckUtil.isEmpty(parentAccID)){
				collections.put((String)map.get("parentAcc"), map);
			}else{
				if(parentAccID.equals(String.valueOf(map.get("accountUUID")))){
					collections.put((String)map.get("parentAcc"), map);
					break;
				}
			}
		}
		
		
		//将上级账号放入treeBean中
		Iterator<String> keys = collections.keySet().iterator();
		boolean isOK = false;
		while(keys.hasNext()){
			String key = keys.next();
			// Only the unfiltered case skips a parentAcc that also appears as a bankAcc. For
			// example, rows P→X and X→Y give keys P and X; X is skipped, so P is the root, with
			// child X and grandchild Y.
			if(CheckUtil.isEmpty(parentAccID)){
				isOK = false;
				for (Map map : dataList) {
					if(key.equals((String)(map.get("bankAcc")))){
						isOK = true;
					}
				}
				if(isOK){
					continue;
				}
				
			}
			Map collenction = collections.get(key);
			TreeBean treeBean = new TreeBean();
			treeBean.setCode(collenction.get("parentAcc"));
			treeBean.setParent("");
			treeBean.setName((String)collenction.get("parentAcc"));
			// Every column is copied, including this row's bankAcc, which names one of the root's
			// children.
			Iterator<String> itr = collenction.keySet().iterator();
			while(itr.hasNext()){
				String key2 = itr.next();
				treeBean.addColumn(key2, collenction.get(key2));
			}
			
			//递归
			parseRelationShowChildrenMap(treeBean, dataList);
			tbParent.add(treeBean);
		}
		return tbParent;
	}
	
	
	/**
	 * 组装银行账号之间关系的下级
	 * @param treeBean 上级树Bean
	 * @param datatList 关系数据
	 */
	private static void parseRelationShowChildrenMap(TreeBean treeBean,
			List<Map> datatList) {
		List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
        for (Map entity : datatList) {
              //若果判断某个节点是其他节点的父节点，则新增子节点
              if (treeBean.getCode().equals(entity.get("parentAcc"))) {
                    TreeBean childBean = new TreeBean();
                    childBean.setCode(entity.get("bankAcc"));
                    childBean.setParent(treeBean.getCode());
                    childBean.setName(String.valueOf(entity.get("bankAcc")));
                    
                    Iterator<String> itr = entity.keySet().iterator();
					while(itr.hasNext()){
						String key = itr.next();
						childBean.addColumn(key, entity.get(key));
					}
                    
                   
                    //递归调用
                    parseRelationShowChildrenMap(childBean, datatList);
                    treeBeanList.add(childBean);
              }
        }
        //将子节点放入父节点
        treeBean.setChildrenList(treeBeanList);
		
	}

}
