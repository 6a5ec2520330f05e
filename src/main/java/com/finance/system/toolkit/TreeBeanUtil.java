/*
 * Converts flat row maps into nested TreeBean trees, then walks those trees to close branches,
 * assign path prefixes, remove or find nodes and prepend a default "all" node. getTreeBeanFromMap
 * picks root rows and parseChildrenMap recursively attaches rows whose parent field equals the
 * current row's check field. Most methods after that take lists already built this way and change
 * them in place. parseSelectedMap and getCheckMap work on the raw row maps instead.
 */
package com.finance.system.toolkit;

import com.finance.common.bean.TreeBean;
import com.finance.toolkit.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 生成能够前台ui需要的树结构
 * 
 */
public class TreeBeanUtil implements Serializable {

    private static final long serialVersionUID = 7240290988137612214L;

    /**
     * Builds a lookup from each row's checkName value, cast to String, to true. Duplicate values
     * collapse into one key, and when CheckUtil reports the list empty an empty map is returned.
     */
    public static Map<String, Object> getCheckMap(List<Map> dataList, String checkName) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map data : dataList) {
                String key = (String) data.get(checkName);
                resultMap.put(key, true);
            }
        }
        return resultMap;
    }

    /**
     * Two passes: first collect every columnName value found in checkList, then set addColumn to
     * addValue on each dataList row whose columnName value was collected. Unmatched rows are left
     * untouched. Because HashMap accepts a null key, a checkList row lacking the column makes
     * every dataList row that also lacks it match.
     */
    public static void parseSelectedMap(List<Map> dataList, List<Map> checkList, String columnName, String addColumn, Object addValue) {
        Map checkMap = new HashMap();
        if (CheckUtil.isNotEmpty(checkList)) {
            for (Map entity : checkList) {
                Object key = entity.get(columnName);
                checkMap.put(key, true);
            }
        }

        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map entity : dataList) {
                Object key = entity.get(columnName);
                Object value = checkMap.get(key);
                if (value != null) {
                    entity.put(addColumn, addValue);// 存在放在ids列表中的 设置选中状态
                }
            }
        }
    }

    /**
     * Uses the default field names: nodeUUID as node code, mainCode as parent link, nodeName as
     * label and nodeCode as the value children link to.
     */
    public static List<TreeBean> getTreeBeanFromMap(List<Map> dataList) {
        return getTreeBeanFromMap(dataList, "nodeUUID", "mainCode", "nodeName", "nodeCode");
    }

    /**
     * 根据从MAP指定项从列表中返回树结构节点图
     * getTreeBeanFromMap
     * 
     * @param dataList 数据集合(含n个MAP)
     * @param code 指定的LINK字段 建议为各表主键 UUID
     * @param parent 指定的LINK字段 主要为父层级节点编号 实际为某一个数据BEAN的"code"值
     * @param name 指定数据库中显示的字段名 实际为某一个数据BEAN的"name"值
     * @param check 指定检索辨别字段名
     */
    public static List<TreeBean> getTreeBeanFromMap(List<Map> dataList, String code, String parent, String name, String check) {
        List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
        if (CheckUtil.isNotEmpty(dataList)) {
            for (Map entity : dataList) {
                // A row is a root when no row's check value equals its parent value, so a null or
                // dangling parent makes a root. Each test scans the whole list, giving quadratic
                // cost. Children must carry the parent's check value, not its code value, in their
                // parent field.
                if (!checkTreeBeanExist(dataList, entity.get(parent), check)) {
                    TreeBean treeBean = new TreeBean();
                    treeBean.setCode(entity.get(code));
                    treeBean.setParent("");
                    // A comma in name makes it a template: one-character pieces are appended
                    // literally and longer pieces are read as field names whose values are
                    // appended. For example, "(,unitCode,),unitName" with unitCode "U1" and
                    // unitName "Sales" yields "(U1)Sales".
                    if (name.indexOf(",") > -1) {
                        StringBuffer realName = new StringBuffer("");
                        String[] showNames = name.split(",");
                        for (String showName : showNames) {
                            if (showName.length() == 1) {
                                realName.append(showName);
                            } else {
                                String realNames = String.valueOf(entity.get(showName));
                                if (CheckUtil.isNotEmpty(realNames)) {
                                    realName.append(realNames);
                                }
                            }
                        }
                        treeBean.setName(realName.toString());
                    } else {
                        // For a plain field name, a missing value becomes the text "null" through
                        // String.valueOf.
                        treeBean.setName(String.valueOf(entity.get(name)));
                    }
                    // Every column of the row is copied onto the node, so later lookups such as
                    // getColumn or the busiCode search can read raw fields.
                    Iterator<String> itr = entity.keySet().iterator();
                    while (itr.hasNext()) {
                        String key = itr.next();
                        treeBean.addColumn(key, entity.get(key));
                    }
                    // Children are found by the row's check value, while the row's code value is
                    // what they record as their parent. Two rows sharing a check value therefore
                    // both receive the same children.
                    parseChildrenMap(treeBean, dataList, entity.get(check), entity.get(code), code, parent, name, check);
                    treeBeanList.add(treeBean);
                }
            }
        }
        return treeBeanList;
    }

    /**
     * 检查一个单位/父单位是否为子(父)级单位
     * 
     * @param datatList
     * @param parentCode
     * @param check
     */
    private static boolean checkTreeBeanExist(List<Map> datatList, Object parentCode, String check) {
        // Null check values never match, so a row whose parent is null is always treated as a
        // root.
        for (Map entity : datatList) {
            Object checkCode = entity.get(check);
            if (checkCode != null && checkCode.equals(parentCode)) {
                return true;
            }
        }
        return false;
    }

    private static void parseChildrenMap(TreeBean treeBean, List<Map> datatList, Object unitCode, Object parentCode, String code, String parent,
            String name, String check) {
        List<TreeBean> treeBeanList = new ArrayList<TreeBean>();
        for (Map entity : datatList) {
            // unitCode is the parent's check value and must be non-null, or this equals call
            // throws NullPointerException.
            if (unitCode.equals(entity.get(parent))) {
                TreeBean childBean = new TreeBean();
                childBean.setCode(entity.get(code));
                childBean.setParent(parentCode);
                if (name.indexOf(",") > -1) {
                    StringBuffer realName = new StringBuffer("");
                    String[] showNames = name.split(",");
                    for (String showName : showNames) {
                        if (showName.length() == 1) {
                            realName.append(showName);
                        } else {
                            String realNames = String.valueOf(entity.get(showName));
                            if (CheckUtil.isNotEmpty(realNames)) {
                                realName.append(String.valueOf(entity.get(showName)));
                            }
                        }
                    }
                    childBean.setName(realName.toString());
                } else {
                    childBean.setName(String.valueOf(entity.get(name)));
                }
                Iterator<String> itr = entity.keySet().iterator();
                while (itr.hasNext()) {
                    String key = itr.next();
                    childBean.addColumn(key, entity.get(key));
                }
                parseChildrenMap(childBean, datatList, entity.get(check), entity.get(code), code, parent, name, check);
                treeBeanList.add(childBean);
            }
        }
        // The list is set even when empty, so leaves built here carry an empty children list
        // rather than null.
        treeBean.setChildrenList(treeBeanList);
    }

    /**
     * 合闭树形结构图，仅留指定下标的第一层节点展开
     * expandTreeBeanList
     * 
     * @param treeBeanList 树形结构
     * @param index 保持展开的节点下标
     */
    public static void expandTreeBeanList(List<TreeBean> treeBeanList, Integer index) {
        // At the top level, every node with children except the one at position index gets
        // state=closed. Deeper levels recurse with -1, which matches no position, so all nested
        // branches close, including those under the kept node. For example, index 0 over three
        // roots leaves only root 0 open.
        if (CheckUtil.isNotEmpty(treeBeanList)) {
            for (int i = 0; i < treeBeanList.size(); i++) {
                TreeBean entity = treeBeanList.get(i);
                if (i != index) {
                    if (CheckUtil.isNotEmpty(entity.getChildrenList())) {
                        entity.addColumn("state", "closed");
                    }
                }
                if (CheckUtil.isNotEmpty(entity.getChildrenList())) {
                    expandTreeBeanList(entity.getChildrenList(), -1);
                }
            }
        }
    }

    /**
     * A root's prefix is "_" plus its code, and each child appends "_" plus its own code. Roots A
     * with child B give "_A" and "_A_B", so a prefix spells the node's path.
     */
    public static void parseTreeBeanPreffix(List<TreeBean> treeBeanList) {
        if (CheckUtil.isNotEmpty(treeBeanList)) {
            for (TreeBean treeBean : treeBeanList) {
                treeBean.setPreffix("_" + treeBean.getCode());
                parseChildrenPreffix(treeBean.getChildrenList(), treeBean.getPreffix());
            }
        }
    }

    private static void parseChildrenPreffix(List<TreeBean> treeBeanList, Object parentCode) {
        if (CheckUtil.isNotEmpty(treeBeanList)) {
            for (TreeBean treeBean : treeBeanList) {
                treeBean.setPreffix(parentCode + "_" + treeBean.getCode());
                parseChildrenPreffix(treeBean.getChildrenList(), treeBean.getPreffix());
            }
        }
    }

    /**
     * 移除树形结构中的某个节点
     * removeTreeBeanList
     * 
     * @param dataList 树形结构
     * @param checkCode 需要移除的编号
     */
    public static void removeTreeBeanList(List<TreeBean> dataList, Object checkCode) {
        // Depth-first: in each list, at most the first node whose code equals checkCode is
        // removed. The break stops iterating the list right after remove, so its iterator is not
        // advanced over the changed list. Children of earlier siblings are searched first, and a
        // null checkCode throws at equals.
        if (CheckUtil.isNotEmpty(dataList)) {
            for (TreeBean entity : dataList) {
                if (checkCode.equals(entity.getCode())) {
                    dataList.remove(entity);
                    break;
                } else {
                    removeTreeBeanList(entity.getChildrenList(), checkCode);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Preorder search comparing each node's code, or its columnName column when given, by string
     * form, so Integer 5 matches "5". Returns the first match's children list, and null when
     * nothing matches.
     */
    public static List<TreeBean> getChildrenTreeBean(List<TreeBean> dataList, String columnName, Object columnValue) {
        if (CheckUtil.isNotEmpty(dataList)) {
            for (TreeBean entity : dataList) {
                Object checkValue = entity.getCode();
                if (CheckUtil.isNotEmpty(columnName)) {
                    checkValue = entity.getColumn(columnName);
                }
                if (checkValue != null && String.valueOf(checkValue).equals(String.valueOf(columnValue))) {
                    return entity.getChildrenList();
                } else {
                    List<TreeBean> childrenList = getChildrenTreeBean(entity.getChildrenList(), columnName, columnValue);
                    if (childrenList != null) {
                        return childrenList;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 初始化默认的第一个节点 信息
     * addFirstTreeBean
     * 
     * @param treeBeanList
     * @param firstTreeBean
     */
    public static void addFirstTreeBean(List<TreeBean> treeBeanList, TreeBean firstTreeBean) {
        if (CheckUtil.isNotEmpty(treeBeanList)) {
            // The given node is forced to index 0, ahead of all existing roots.
            treeBeanList.add(0, firstTreeBean);//强制 第一个为全部
        } else {
            treeBeanList = new ArrayList<TreeBean>();
            treeBeanList.add(firstTreeBean);
        }
    }

    /**
     * 是否初始化默认的第一个节点
     * addFirstTreeBean
     * 
     * @param treeBeanList
     * @param showAll
     * @param showName
     */
    public static void addFirstTreeBean(List<TreeBean> treeBeanList, String showAll, String showName) {
        // An empty showAll adds nothing. "1" marks the node selected, and any other non-empty
        // value marks it unselected.
        if (CheckUtil.isNotEmpty(showAll)) {
            TreeBean firstTreeBean = new TreeBean();
            firstTreeBean.setCode("0");
            HashMap map = new HashMap();
            if (showAll.equals("1")) {
                map.put("selected", true);//默认选中
            } else {
                map.put("selected", false);
            }
            // The column map holds only the selected flag. The node code is "0", and its name is a
            // single space when showName is given, otherwise 全部 (all).
            firstTreeBean.setColumnMap(map);
            if (CheckUtil.isNotEmpty(showName)) {
                firstTreeBean.setName(" ");
            } else {
                firstTreeBean.setName("全部");
            }
            addFirstTreeBean(treeBeanList, firstTreeBean);
        }
    }

    public static List<TreeBean> parseBusiCode(List<TreeBean> treeBeanList, String busiCode) {
        return parseTreeBusiCode(treeBeanList, busiCode);
    }

    /**
     * Depth-first search returning a one-element list with the first node whose busiCode column
     * equals busiCode, or an empty list. Every visited node needs a busiCode column, since equals
     * is called on the stored value.
     */
    public static List<TreeBean> parseTreeBusiCode(List<TreeBean> treeBeanList, String busiCode) {
        List<TreeBean> list = new ArrayList<TreeBean>();
        for (TreeBean treeBean : treeBeanList) {
            if (treeBean.getColumnMap().get("busiCode").equals(busiCode)) {
                list.add(treeBean);
                return list;
            } else {
                if (treeBean.getChildrenList() != null && treeBean.getChildrenList().size() > 0) {
                    list = parseTreeBusiCode(treeBean.getChildrenList(), busiCode);
                }
                if (list != null && list.size() > 0) {
                    return list;
                }
            }
        }
        return list;
    }

}
