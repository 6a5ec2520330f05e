/*
 * Static helpers for budget rows held as raw Maps keyed by strings such as subjectCode and
 * parentCode, plus arithmetic on budget period dates. One group orders rows into a depth-first
 * tree, fills in remaining-money and isParent fields, and builds HTML span prefixes for a tree
 * grid. These helpers link rows only by matching a child's parentCode to a parent's subjectCode,
 * and they rescan the whole list for every node. The other group turns a period type (the
 * CYCLE_TYPE constants), a current-or-next selector and a reference day into start and end dates.
 * The results are mostly built by hand as year-month-day text and are either written into the row
 * map under budget_cycle_start_date and budget_cycle_end_date or returned as strings. No field
 * holds state between calls; the only mutation is to the lists and maps passed in.
 */
package com.finance.budget.toolkit;

import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 预算工具类
 */
public class BudgetUtil implements Serializable {
	/**
	 * The class has only static members, so a serialized instance carries no state.
	 */
	private static final long serialVersionUID = 5395109665714810906L;
	
	//预算期间类型：年度
	public static final int CYCLE_TYPE_YEAR = 1;
	//预算期间类型：半年度
	public static final int CYCLE_TYPE_HALF = 2;
	//预算期间类型：季度
	public static final int CYCLE_TYPE_QUARTER = 3;
	//预算期间类型：月度
	public static final int CYCLE_TYPE_MONTH = 4;
	//预算期间类型：旬度
	public static final int CYCLE_TYPE_TENDAY = 5;
	//预算期间类型：周度
	public static final int CYCLE_TYPE_WEEK = 6;
	//预算期间类型：日度
	public static final int CYCLE_TYPE_DATE = 7;
	
	//预算上报类型：普通预算上报
	public static final int REPORT_TYPE_NORMAL = 0;
	//预算上报类型：预算追加上报
	public static final int REPORT_TYPE_ADDITION = 1;
	//预算上报类型：汇总预算上报
	public static final int REPORT_TYPE_COLLECT = 2;
	
	
	//升序预算明细,解析对应的parentCode
	@SuppressWarnings("rawtypes")
	public static List<Map> ascBudgetDetail(List<Map> budgetDetailList){
		// Output list: rows are appended in pre-order, each parent before its subtree, and the
		// input list itself is not reordered or changed.
		List<Map> newMap=new ArrayList<Map>();
		
		// Only rows whose parentCode is the literal "0" start a walk, so a row whose parent chain
		// never reaches such a root is left out. A null parentCode throws NullPointerException on
		// the equals. Example: input A(parent 0), C(parent 0), B(parent A), D(parent B) comes out
		// as A, B, D, C.
		for (Map detail : budgetDetailList) {
			String parentCode=(String)  detail.get("parentCode");
			if(parentCode.equals("0")){
				ascBudgetCom(newMap,detail,budgetDetailList);
				
			}
		 }
		
		return newMap;
	}
	/**
	 * Adds detail, then recurses into every row whose parentCode equals detail's subjectCode, in
	 * list order, which produces a depth-first pre-order. Each level rescans the full list. A row
	 * whose parentCode equals its own subjectCode, or any longer parent cycle, recurses without
	 * end until StackOverflowError. Two rows sharing one subjectCode each pull in the same
	 * children, so those children appear twice in newMap.
	 */
	@SuppressWarnings("rawtypes")
	public static void ascBudgetCom(List<Map> newMap,Map detail,List<Map> budgetDetailList){
		newMap.add(detail);
			// A null subjectCode throws NullPointerException on the equals below; a child with a
			// null parentCode simply does not match.
			String subCode=(String)  detail.get("subjectCode");
			for (Map chil : budgetDetailList) {
				String parentCode=(String)  chil.get("parentCode");
				if(subCode.equals(parentCode)){
					ascBudgetCom(newMap,chil,budgetDetailList);
				}
			}
			
	}
	
	//升序预算科目,解析对应的多个parentCode的最上层科目
	@SuppressWarnings("rawtypes")
	public static List<Map> ascBudgetSubject(List<Map> budgetDetailList){
		// Runs the same pre-order walk as ascBudgetDetail, but the roots are rows whose parent is
		// absent from the list rather than rows marked "0". A list cut from the middle of a larger
		// tree therefore still yields its topmost rows. Example: B(parent A), D(parent B) and
		// E(parent X), with A and X not in the list, give B, D, E.
		List<Map> newMap=new ArrayList<Map>();
		
		for (Map detail : budgetDetailList) {
			String parentCode=(String)  detail.get("parentCode");
			// A row with parentCode "0" also counts as top here, as long as no row in the list has
			// subjectCode "0".
			if(checkSubjectIsTop(parentCode,budgetDetailList)){
				ascBudgetCom(newMap,detail,budgetDetailList);
				
			}
		 }
		
		return newMap;
	}
	
	
	/**
	 * Counts the rows whose subjectCode equals parentCode and returns true only when the count is
	 * zero. The loop never stops early, so it scans the whole list on every call. A null
	 * parentCode throws NullPointerException on the first comparison.
	 */
	@SuppressWarnings("rawtypes")
	private static boolean checkSubjectIsTop(String parentCode,List<Map> budgetDetailList){
		boolean b=false;
		int i=0;
		for (Map map : budgetDetailList) {
			String subjectCode=(String)  map.get("subjectCode");
			if(parentCode.equals(subjectCode)){
				i=i+1;
			}
		}
		if(i==0){
			b=true;
		}
		
		return b;
	}
	

	
	//计算出每个明细的已奖一段的剩余费用
	@SuppressWarnings({ "rawtypes" })
	public static void parseBudgetDetailMoney(List<Map> budgetDetailList,List<Map> parentList){
		// Starts initDetailMoney at each root marked "0". Rows outside those subtrees get neither
		// parentMoney nor isParent.
		for (Map detail : budgetDetailList) {
			String parentCode = (String) detail.get("parentCode");
			if(parentCode.equals("0")){
				initDetailMoney(budgetDetailList,detail,parentList);
			}
		}
	}
	
	/**
	 * Sets parentMoney and isParent on budget, then recurses into each child so the whole subtree
	 * is filled. parentMoney comes from the parentList entry with the same subjectCode:
	 * CheckUtil.addDouble of its budgetMoney and additionMoney, then CheckUtil.minusDouble by its
	 * assignMoney.
	 */
	@SuppressWarnings({  "rawtypes" })
	public static void initDetailMoney(List<Map> budgetDetailList,Map budget,List<Map> parentList){
		Boolean isParent=false;
		String subCode=(String) budget.get("subjectCode");
		// When several parentList entries share the subjectCode, the last one wins. When none
		// matches, parentMoney is left as it was rather than set to zero; only a null parentList
		// writes 0.0.
		if(parentList!=null){
			for (Map parent : parentList) {
				if(subCode.equals( (String)parent.get("subjectCode"))){
					Double InMoney = CheckUtil.addDouble(CheckUtil.getDoubleObj(parent.get("budgetMoney")), CheckUtil.getDoubleObj(parent.get("additionMoney")));
					budget.put("parentMoney", CheckUtil.minusDouble(InMoney, CheckUtil.getDoubleObj(parent.get("assignMoney"))));
				}
			}
		}else{
			budget.put("parentMoney", 0.0);
		}
		
			
		// Every child is visited, not just the first, in the same pre-order as ascBudgetCom. A
		// parent cycle recurses until StackOverflowError.
		for (Map detail : budgetDetailList) {
			String parentCode =(String) detail.get("parentCode");
			if(subCode.equals(parentCode)){
				isParent=true;
				
					initDetailMoney(budgetDetailList,detail,parentList);
				
				
			}
		}
		// isParent becomes "Y" once any row names this subject as its parent, otherwise "N";
		// exactly one of the two puts runs.
		if(isParent){
			budget.put("isParent", "Y");
		}
		if(!isParent){
			budget.put("isParent", "N");
		}
	}
	
//根据subjectCode计算出指定预算的剩余金额
	@SuppressWarnings({  "rawtypes" })
	public static void parseBudgetDetailMoneys(List<Map> budgetDetailList,List<Map> parentList){
		// Unlike parseBudgetDetailMoney, this is a flat pass over every row, root or not, with no
		// recursion. parentList must not be null, since the inner for-each would throw
		// NullPointerException.
		for (Map budget : budgetDetailList) {
			
			// Defaults to "N" before the child scan below, so any later match overwrites it with
			// "Y".
			budget.put("isParent","N");
			String subCode=(String) budget.get("subjectCode");
			// Copies five figures from the matching entry: reportMoney, conReportMoney,
			// additionMoney, transitMoney and the derived parentMoney. With no match these keys
			// keep their old values; with several matches the last one wins.
			for (Map count : parentList) {
				if(subCode.equals((String)count.get("subjectCode") )){
					budget.put("reportMoney", CheckUtil.getDoubleObj(count.get("budgetMoney")));
					budget.put("conReportMoney", CheckUtil.getDoubleObj(count.get("confirmMoney")));
					budget.put("additionMoney", CheckUtil.getDoubleObj(count.get("additionMoney")));
					budget.put("transitMoney", CheckUtil.getDoubleObj(count.get("transitMoney")));
					Double assiMoney=CheckUtil.addDouble(CheckUtil.getDoubleObj(count.get("budgetMoney")), CheckUtil.getDoubleObj(count.get("additionMoney")));
					budget.put("parentMoney", CheckUtil.minusDouble(assiMoney, CheckUtil.getDoubleObj(count.get("assignMoney"))));
				}
			}
			// Each row rescans the whole list for children, so the cost grows with the square of
			// the row count.
			for (Map map : budgetDetailList) {
				if(subCode.equals((String)map.get("parentCode") )){
					budget.put("isParent","Y");
				}
			}
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public static void parseBudgetDetailInfo(List<Map> budgetDetailList) {
		// A null list does nothing. Otherwise each row gets span_class_info, an HTML prefix of
		// span elements for a tree grid. The level and child tests rescan the list, and
		// getNodeLevel also walks up the parent chain, so cost grows with rows squared times
		// depth.
		if (budgetDetailList != null) {
			for (Map budgetDetail : budgetDetailList) {
				int nodeLevel = getNodeLevel(budgetDetailList,budgetDetail);
				// Used only as a presence test: null means the row is a leaf.
				Map childNode = getChildNode(budgetDetailList, budgetDetail);
				StringBuffer treeInfo=new StringBuffer();
				//一级目录
				if(nodeLevel==0){
					//展开状态
					if(childNode==null){
						// Top-level leaf: a file icon with no indent and no expander.
						treeInfo.append("<span class='tree-icon tree-file'></span>");
					}else{
						// Top-level parent: an expander in the expanded state plus an open folder
						// icon. Parents are always rendered expanded.
						treeInfo.append("<span class='tree-hit tree-expanded'></span>");
						treeInfo.append("<span class='tree-icon tree-folder tree-folder-open'></span>");
					}
					
				}else{//非一级目录
					if(childNode==null){
						// A leaf at level n gets n indents plus one more, which fills the slot the
						// expander takes on parent rows. Example: a level 2 leaf gives three
						// indent spans and then the file icon, while a level 2 parent gives two
						// indents, the expander and the folder.
						for(int i=0;i<nodeLevel;i++){
							treeInfo.append("<span class='tree-indent'></span>");
						}
						treeInfo.append("<span class='tree-indent'></span>");
						treeInfo.append("<span class='tree-icon tree-file'></span>");
					}else{
						for(int i=0;i<nodeLevel;i++){
							treeInfo.append("<span class='tree-indent'></span>");
						}
						treeInfo.append("<span class='tree-hit tree-expanded'></span>");
						treeInfo.append("<span class='tree-icon tree-folder tree-folder-open'></span>");
					}
				}
				// Overwrites any earlier value, so calling again after the tree changes refreshes
				// every row.
				budgetDetail.put("span_class_info", treeInfo.toString());
			}
		}
	}

	/**
	 * 根据当前节点，去寻找子节点
	 * @param budgetDetailList
	 * @param budgetDetail
	 * @return
	 */
	@SuppressWarnings({ "rawtypes"})
	private static Map<String,Object> getChildNode(List<Map> budgetDetailList,Map<String,Object> budgetDetail){
		// Returns the first row whose parentCode equals this row's subjectCode, or null if there
		// is none. Both values are read through EntityUtil.getStringValue rather than by a cast.
		Map<String,Object> childNode=null;
		String compareValue = EntityUtil.getStringValue(budgetDetail, "subjectCode");
		for (Map budgetDetailMap : budgetDetailList) {
			String checkValue = EntityUtil.getStringValue(budgetDetailMap, "parentCode");
			if (compareValue.equals(checkValue)) {
				childNode=budgetDetailMap;
				break;
			}
		}
		return childNode;
	};
	/**
	 * 根据当前节点，去寻找父节点
	 * @param budgetDetailList
	 * @param budgetDetail
	 * @return
	 */
	@SuppressWarnings({ "rawtypes" })
	private static Map<String,Object> getParentNode(List<Map> budgetDetailList,Map<String,Object> budgetDetail){
		// Returns the first row whose subjectCode equals this row's parentCode, or null when no
		// such row is in the list. For example, a root marked "0" gets null when no row has
		// subjectCode "0".
		Map<String,Object> parentNode=null;
		String compareValue = EntityUtil.getStringValue(budgetDetail, "parentCode");
		for (Map budgetDetailMap : budgetDetailList) {
			String checkValue = EntityUtil.getStringValue(budgetDetailMap, "subjectCode");
			if (compareValue.equals(checkValue)) {
				parentNode=budgetDetailMap;
				break;
			}
		}
		return parentNode;
	};
	
	/**
	 * 获得当前节点的级别(0:一级；1：二级；2：三级 ；以此类推...)
	 * @param budgetDetailList
	 * @param budgetDetail
	 * @return
	 */
	@SuppressWarnings({ "rawtypes"})
	private static int getNodeLevel(List<Map> budgetDetailList,Map<String,Object> budgetDetail){
		// Counts ancestors by following getParentNode until it returns null. Example: A is a root,
		// B's parentCode is A and C's parentCode is B. For C the first lookup finds B, the loop
		// then finds A (level 1) and then null (level 2), so C is level 2. A parent cycle never
		// reaches null and loops forever.
		int nodeLevel = 0;
		Map<String,Object> parentNode = getParentNode(budgetDetailList,budgetDetail);
		if(parentNode==null){
			return nodeLevel;
		}else{
			while(parentNode!=null){
				parentNode = getParentNode(budgetDetailList,parentNode);
				nodeLevel = nodeLevel + 1;
			}
		}
		return nodeLevel;
	}
	/**
	 * 解析当前预算的明细所属期间的开始时间和结束时间
	 */
	public static void parseBudgetCycleInfos(Map<String,Object> dataMap,String cycleDate,Integer cycleType,String sDate,String eDate){
		// Picks a period of type cycleType and writes its bounds into dataMap. cycleDate "1" means
		// the period holding the reference day and "2" the period after it; any other text leaves
		// both bounds empty. The reference day is today, unless sDate and eDate are both non-empty
		// and today falls outside them, in which case it is sDate. The year and half-year types
		// follow their own rules below. A null or empty map is left alone.
		if(dataMap!=null&&!dataMap.isEmpty()){
			// In each matched case natureFlag is unboxed, so a null value throws
			// NullPointerException there. A value of 0 computes no period, and both keys then
			// receive empty text.
			Integer natureFlag = EntityUtil.getIntegerValue(dataMap, "natureFlag");
			StringBuffer startDate=new StringBuffer();
			StringBuffer endDate=new StringBuffer();
			// Switching on the Integer unboxes it, so a null cycleType throws
			// NullPointerException. Values outside 1 to 7 match no case.
			switch(cycleType){
					     case CYCLE_TYPE_YEAR://预算期间为年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								
								// Year periods ignore sDate and eDate and use the current year:
								// "1" gives January 1 to December 31 of this year, "2" the same
								// span of the next year.
								Calendar c = Calendar.getInstance();
								c.setTime(new java.util.Date());
								
								int year=c.get(Calendar.YEAR);
								
								if(cycleDate.equals("1")){
									
									startDate=  startDate.append(year).append("-01-01");
									endDate=  endDate.append(year).append("-12-31");
									
								}else if(cycleDate.equals("2")){
									
									startDate=  startDate.append(year+1).append("-01-01");
									endDate=  endDate.append(year+1).append("-12-31");
									
								}
								
							}
							break;
							
						  case CYCLE_TYPE_HALF://预算期间为半年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// With a complete range, the half-year uses sDate's year and month
								// directly, without checking where today falls. Example: sDate in
								// month 8 with cycleDate "2" gives January 1 to June 30 of the
								// following year.
								if(CheckUtil.isNotEmpty(sDate) && CheckUtil.isNotEmpty(eDate)){
									
									//获取时间的年份和月份值
									int year=DateUtil.getYear(sDate);
									// Compared against 7 in the same way as the Calendar-based
									// month below, which is shifted to run from 1 to 12.
									int month=DateUtil.getMonth(sDate);
									
									if(month<7){
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-01-01");
											endDate=  endDate.append(year).append("-06-30");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year).append("-07-01");
											endDate=  endDate.append(year).append("-12-31");
										}
									}else{
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-07-01");
											endDate=  endDate.append(year).append("-12-31");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year+1).append("-01-01");
											endDate=  endDate.append(year+1).append("-06-30");
										}	
										
									}
									
								}else{
									// Without a complete range, the half-year is chosen from
									// today's date instead.
									Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									int year=c.get(Calendar.YEAR);
									int month=c.get(Calendar.MONTH);
									// Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12
									// range the tests below expect.
									month=month+1;
									if(month<7){
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-01-01");
											endDate=  endDate.append(year).append("-06-30");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year).append("-07-01");
											endDate=  endDate.append(year).append("-12-31");
										}
									}else{
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-07-01");
											endDate=  endDate.append(year).append("-12-31");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year+1).append("-01-01");
											endDate=  endDate.append(year+1).append("-06-30");
										}
										
									}
								}
							}
							break;
					    case CYCLE_TYPE_QUARTER://预算期间为季度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(CheckUtil.isNotEmpty(sDate) && CheckUtil.isNotEmpty(eDate)){
									Date beginDate = null;
								    Date overDate = null;
								    beginDate = DateUtil.parseDate(sDate);
								    overDate = DateUtil.parseDate(eDate);
								    // now is today's date as DateUtil produces it; the range test
								    // below compares it with both parsed ends in milliseconds.
								    Date now = DateUtil.getDate(DateUtil.getNow());
									//获取时间的年份和月份值
								   
								    Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									// The year read here is discarded. The in-range branch below
									// reads today's year again, to go with today's month.
									c.get(Calendar.YEAR);
									int month1=c.get(Calendar.MONTH);
									month1=month1+1;
									
									  int year=DateUtil.getYear(sDate);
									  int month=DateUtil.getMonth(sDate);
									  // The bounds are inclusive on both ends. When today lies
									  // inside the range, the quarter is chosen from today's year and
									  // month (month1). Otherwise from sDate's year and month.
									  if(beginDate.getTime() <= now.getTime() && overDate.getTime() >= now.getTime()){
										year=c.get(Calendar.YEAR);
									  	
									    	// The four month tests are separate ifs, not else-if,
									    	// but their ranges do not overlap, so at most one
									    	// fires. In the last quarter, "2" rolls into the first
									    	// quarter of the next year. Example: month1 11 with
									    	// cycleDate "2" gives January 1 to March 31 of year+1.
									    	if((month1==1)||(month1==2)||(month1==3)){
												if(cycleDate.equals("1")){
													startDate=  startDate.append(year).append("-01-01");
													endDate=  endDate.append(year).append("-03-31");
												}else if(cycleDate.equals("2")){
													startDate=  startDate.append(year).append("-04-01");
													endDate=  endDate.append(year).append("-06-30");
												}
									    	}
											if((month1==4)||(month1==5)||(month1==6)){
												if(cycleDate.equals("1")){
													startDate=  startDate.append(year).append("-04-01");
													endDate=  endDate.append(year).append("-06-30");
												}else if(cycleDate.equals("2")){
													startDate=  startDate.append(year).append("-07-01");
													endDate=  endDate.append(year).append("-09-30");
												}
									    	}
											if((month1==7)||(month1==8)||(month1==9)){
												if(cycleDate.equals("1")){
													startDate=  startDate.append(year).append("-07-01");
													endDate=  endDate.append(year).append("-09-30");
												}else if(cycleDate.equals("2")){
													startDate=  startDate.append(year).append("-10-01");
													endDate=  endDate.append(year).append("-12-31");
												}
									    	}
											if((month1==10)||(month1==11)||(month1==12)){
												if(cycleDate.equals("1")){
													startDate=  startDate.append(year).append("-10-01");
													endDate=  endDate.append(year).append("-12-31");
												}else if(cycleDate.equals("2")){
													startDate=  startDate.append(year+1).append("-01-01");
													endDate=  endDate.append(year+1).append("-03-31");
												}
									    	}
									    	
									    	
									  }else{
									  	 
										  // Out of range, sDate's own year and month pick the
										  // quarter, so a range lying wholly in the past or future
										  // yields the quarter that contains its start.
										  if((month==1)||(month==2)||(month==3)){
											
											if(cycleDate.equals("1")){
												startDate=  startDate.append(year).append("-01-01");
												endDate=  endDate.append(year).append("-03-31");
											}else if(cycleDate.equals("2")){
												startDate=  startDate.append(year).append("-04-01");
												endDate=  endDate.append(year).append("-06-30");
											}
								    	}
										if((month==4)||(month==5)||(month==6)){
											if(cycleDate.equals("1")){
												startDate=  startDate.append(year).append("-04-01");
												endDate=  endDate.append(year).append("-06-30");
											}else if(cycleDate.equals("2")){
												startDate=  startDate.append(year).append("-07-01");
												endDate=  endDate.append(year).append("-09-30");
											}
								    	}
										if((month==7)||(month==8)||(month==9)){
											
											if(cycleDate.equals("1")){
												startDate=  startDate.append(year).append("-07-01");
												endDate=  endDate.append(year).append("-09-30");
											}else if(cycleDate.equals("2")){
												startDate=  startDate.append(year).append("-10-01");
												endDate=  endDate.append(year).append("-12-31");
											}
								    	}
										if((month==10)||(month==11)||(month==12)){
											if(cycleDate.equals("1")){
												startDate=  startDate.append(year).append("-10-01");
												endDate=  endDate.append(year).append("-12-31");
											}else if(cycleDate.equals("2")){
												startDate=  startDate.append(year+1).append("-01-01");
												endDate=  endDate.append(year+1).append("-03-31");
											}
								    	}
									  }
									
								}else{
									// Without a complete range, the quarter comes from today's
									// date.
									Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									int year=c.get(Calendar.YEAR);
									int month=c.get(Calendar.MONTH);
									month=month+1;
									if((month==1)||(month==2)||(month==3)){
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-01-01");
											endDate=  endDate.append(year).append("-03-31");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year).append("-04-01");
											endDate=  endDate.append(year).append("-06-30");
										}
							    	}
									if((month==4)||(month==5)||(month==6)){
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-04-01");
											endDate=  endDate.append(year).append("-06-30");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year).append("-07-01");
											endDate=  endDate.append(year).append("-09-30");
										}
							    	}
									if((month==7)||(month==8)||(month==9)){
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-07-01");
											endDate=  endDate.append(year).append("-09-30");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year).append("-10-01");
											endDate=  endDate.append(year).append("-12-31");
										}
							    	}
									if((month==10)||(month==11)||(month==12)){
										if(cycleDate.equals("1")){
											startDate=  startDate.append(year).append("-10-01");
											endDate=  endDate.append(year).append("-12-31");
										}else if(cycleDate.equals("2")){
											startDate=  startDate.append(year+1).append("-01-01");
											endDate=  endDate.append(year+1).append("-03-31");
										}
							    	}
								}
								
							}
							break;
							
						  case CYCLE_TYPE_MONTH://预算期间为月度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// Month periods with a range use the same inclusive in-range test
								// as quarters: inside the range today's year and month are used,
								// outside it sDate's.
								if(CheckUtil.isNotEmpty(sDate) && CheckUtil.isNotEmpty(eDate)){
									Date beginDate = null;
								    Date overDate = null;
								    beginDate = DateUtil.parseDate(sDate);
								    overDate = DateUtil.parseDate(eDate);
								    Date now = DateUtil.getDate(DateUtil.getNow());
									//获取时间的年份和月份值
								   
								    Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									// As in the quarter branch, this year value is discarded, and
									// the in-range branch reads it again.
									c.get(Calendar.YEAR);
									int month1=c.get(Calendar.MONTH);
									month1=month1+1;
									
									  int year=DateUtil.getYear(sDate);
									  int month=DateUtil.getMonth(sDate);
									
									  
									  if(beginDate.getTime() <= now.getTime() && overDate.getTime() >= now.getTime()){
										year=c.get(Calendar.YEAR);
										  if(cycleDate.equals("1")){
											  
											startDate=  startDate.append(year).append("-");
											endDate=  endDate.append(year).append("-");
											
											// Months below 10 get a leading zero so the month
											// stays two digits, e.g. month 3 is written 03. The
											// end day is whatever DateUtil.getYearMonthNum returns
											// for that year and month.
											if(month1<10){
												startDate=  startDate.append("0");
												endDate=  endDate.append("0");
											}
											
											startDate=  startDate.append(month1).append("-");
											endDate=  endDate.append(month1).append("-");
											startDate=  startDate.append("01");
											
											endDate=  endDate.append(DateUtil.getYearMonthNum(year, month1));
											
											
										}else if(cycleDate.equals("2")){
											
											// For the next month, 12 becomes 13. That fails both
											// tests below and falls to the final else, which rolls
											// over to January of year+1 with a fixed end day of
											// 31.
											month1=month1+1;
											if(month1<10){
												startDate=  startDate.append(year).append("-").append("0").append(month1).append("-01");
												endDate=  endDate.append(year).append("-").append("0").append(month1).append("-").append(DateUtil.getYearMonthNum(year, month1));
											}else if((month1>=10)&&(month1<=12)){
												startDate=  startDate.append(year).append("-").append(month1).append("-01");
												endDate=  endDate.append(year).append("-").append(month1).append("-").append(DateUtil.getYearMonthNum(year, month1));
											}else{
												startDate=  startDate.append(year+1).append("-01-01");
												endDate=  endDate.append(year+1).append("-01-31");
												
											}
											
										}
									  }else{
									  
										  // Outside the range, the same month logic runs on
										  // sDate's year and month.
										  if(cycleDate.equals("1")){
												  
												startDate=  startDate.append(year).append("-");
												endDate=  endDate.append(year).append("-");
												
												if(month<10){
													startDate=  startDate.append("0");
													endDate=  endDate.append("0");
												}
												
												startDate=  startDate.append(month).append("-");
												endDate=  endDate.append(month).append("-");
												startDate=  startDate.append("01");
												
												endDate=  endDate.append(DateUtil.getYearMonthNum(year, month));
												
												
										}else if(cycleDate.equals("2")){
												
												month=month+1;
												if(month<10){
													startDate=  startDate.append(year).append("-").append("0").append(month).append("-01");
													endDate=  endDate.append(year).append("-").append("0").append(month).append("-").append(DateUtil.getYearMonthNum(year, month));
												}else if((month>=10)&&(month<=12)){
													startDate=  startDate.append(year).append("-").append(month).append("-01");
													endDate=  endDate.append(year).append("-").append(month).append("-").append(DateUtil.getYearMonthNum(year, month));
												}else{
													startDate=  startDate.append(year+1).append("-01-01");
													endDate=  endDate.append(year+1).append("-01-31");
													
												}
												
											}
									  }
										  
										 
								}else{
									// Without a complete range, the month comes from today.
									Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									int year=c.get(Calendar.YEAR);
									int month=c.get(Calendar.MONTH);
									month=month+1;
									
									if(cycleDate.equals("1")){
									  
										startDate=  startDate.append(year).append("-");
										endDate=  endDate.append(year).append("-");
										
										if(month<10){
											startDate=  startDate.append("0");
											endDate=  endDate.append("0");
										}
										
										startDate=  startDate.append(month).append("-");
										endDate=  endDate.append(month).append("-");
										startDate=  startDate.append("01");
										
										endDate=  endDate.append(DateUtil.getYearMonthNum(year, month));
										
										
									}else if(cycleDate.equals("2")){
										
										month=month+1;
										if(month<10){
											startDate=  startDate.append(year).append("-").append("0").append(month).append("-01");
											endDate=  endDate.append(year).append("-").append("0").append(month).append("-").append(DateUtil.getYearMonthNum(year, month));
										}else if((month>=10)&&(month<=12)){
											startDate=  startDate.append(year).append("-").append(month).append("-01");
											endDate=  endDate.append(year).append("-").append(month).append("-").append(DateUtil.getYearMonthNum(year, month));
										}else{
											startDate=  startDate.append(year+1).append("-01-01");
											endDate=  endDate.append(year+1).append("-01-31");
											
										}
										
									}
								}
								
							}
							break;
							
						  case CYCLE_TYPE_TENDAY://预算期间为旬度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// Ten-day periods split a month at days 10 and 20: days 1 to 10,
								// days 11 to 20, and day 21 to the end day from
								// DateUtil.getYearMonthNum. In range, today's parts come from
								// DateUtil applied to getNow().
								if (CheckUtil.isNotEmpty(sDate) && CheckUtil.isNotEmpty(eDate)) {
								Date beginDate = null;
								Date overDate = null;
								beginDate = DateUtil.parseDate(sDate);
								overDate = DateUtil.parseDate(eDate);
								Date now = DateUtil.getDate(DateUtil.getNow());
								
								Calendar c = Calendar.getInstance();
								c.setTime(new java.util.Date());

								// The year is discarded here as well; as in the quarter branch,
								// the in-range branch takes today's year with month1 and date1.
								DateUtil.getYear(DateUtil.getNow());
								int month1 = DateUtil.getMonth(DateUtil.getNow());
								// date1 is today's day of the month; it selects which third of the
								// month is current.
								int date1 = DateUtil.getMonthDate(DateUtil.getNow());

								int year = DateUtil.getYear(sDate);
								int month = DateUtil.getMonth(sDate);
								int date = DateUtil.getMonthDate(sDate);
								  // This is the same inclusive range test as in the quarter and
								  // month branches.
								  if(beginDate.getTime() <= now.getTime() && overDate.getTime() >= now.getTime()){
										year=DateUtil.getYear(DateUtil.getNow());
									  if(cycleDate.equals("1")){
										  
										startDate=  startDate.append(year).append("-");
										endDate=  endDate.append(year).append("-");
										
										if(month1<10){
											startDate=  startDate.append("0");
											endDate=  endDate.append("0");
										}
										
										startDate=  startDate.append(month1).append("-");
										endDate=  endDate.append(month1).append("-");
										if((date1>=1)&&(date1<=10)){
											startDate=  startDate.append("01");
											endDate=  endDate.append("10");
										}
										if((date1>=11)&&(date1<=20)){
											startDate=  startDate.append("11");
											endDate=  endDate.append("20");
										}
										if((date1>=21)&&(date1<=31)){
											startDate=  startDate.append("21");
											endDate=  endDate.append(DateUtil.getYearMonthNum(year, month1));
										}
										
										
									}else if(cycleDate.equals("2")){
										
										// Next ten-day period: from the first third it moves to
										// days 11 to 20, from the second to day 21 through the
										// getYearMonthNum day, and from the last to days 1 to 10
										// of the next month. Example: day 25 of month 12 gives
										// January 1 to January 10 of year+1.
										if((date1>=1)&&(date1<=10)){
											startDate=  startDate.append(year).append("-");
											endDate=  endDate.append(year).append("-");
											
											if(month1<10){
												startDate=  startDate.append("0");
												endDate=  endDate.append("0");
											}
											
											startDate=  startDate.append(month1).append("-");
											endDate=  endDate.append(month1).append("-");
											startDate=  startDate.append("11");
											endDate=  endDate.append("20");
										}
										if((date1>=11)&&(date1<=20)){
											startDate=  startDate.append(year).append("-");
											endDate=  endDate.append(year).append("-");
											
											if(month1<10){
												startDate=  startDate.append("0");
												endDate=  endDate.append("0");
											}
											
											startDate=  startDate.append(month1).append("-");
											endDate=  endDate.append(month1).append("-");
											startDate=  startDate.append("21");
											endDate=  endDate.append(DateUtil.getYearMonthNum(year, month1));
										}
										if((date1>=21)&&(date1<=31)){
											// Month 12 plus 1 is 13, which the final else catches
											// to roll into the next year.
											month1=month1+1;
											if(month1<10){
												startDate=  startDate.append(year).append("-").append("0").append(month1).append("-01");
												endDate=  endDate.append(year).append("-").append("0").append(month1).append("-10");
											}else if((month1>=10)&&(month1<=12)){
												startDate=  startDate.append(year).append("-").append(month1).append("-01");
												endDate=  endDate.append(year).append("-").append(month1).append("-10");
											}else{
												startDate=  startDate.append(year+1).append("-01-01");
												endDate=  endDate.append(year+1).append("-01-10");
												
											}
										}
										
									}
								  }
								  else{
									  
									  // Outside the range, the same splits apply to sDate's year,
									  // month and day.
									  if(cycleDate.equals("1")){
										  
											startDate=  startDate.append(year).append("-");
											endDate=  endDate.append(year).append("-");
											
											if(month<10){
												startDate=  startDate.append("0");
												endDate=  endDate.append("0");
											}
											
											startDate=  startDate.append(month).append("-");
											endDate=  endDate.append(month).append("-");
											if((date>=1)&&(date<=10)){
												startDate=  startDate.append("01");
												endDate=  endDate.append("10");
											}
											if((date>=11)&&(date<=20)){
												startDate=  startDate.append("11");
												endDate=  endDate.append("20");
											}
											if((date>=21)&&(date<=31)){
												startDate=  startDate.append("21");
												endDate=  endDate.append(DateUtil.getYearMonthNum(year, month));
											}
											
											
										}else if(cycleDate.equals("2")){
											
											if((date>=1)&&(date<=10)){
												startDate=  startDate.append(year).append("-");
												endDate=  endDate.append(year).append("-");
												
												if(month<10){
													startDate=  startDate.append("0");
													endDate=  endDate.append("0");
												}
												
												startDate=  startDate.append(month).append("-");
												endDate=  endDate.append(month).append("-");
												startDate=  startDate.append("11");
												endDate=  endDate.append("20");
											}
											if((date>=11)&&(date<=20)){
												startDate=  startDate.append(year).append("-");
												endDate=  endDate.append(year).append("-");
												
												if(month<10){
													startDate=  startDate.append("0");
													endDate=  endDate.append("0");
												}
												
												startDate=  startDate.append(month).append("-");
												endDate=  endDate.append(month).append("-");
												startDate=  startDate.append("21");
												endDate=  endDate.append(DateUtil.getYearMonthNum(year, month));
											}
											if((date>=21)&&(date<=31)){
												month=month+1;
												if(month<10){
													startDate=  startDate.append(year).append("-").append("0").append(month).append("-01");
													endDate=  endDate.append(year).append("-").append("0").append(month).append("-10");
												}else if((month>=10)&&(month<=12)){
													startDate=  startDate.append(year).append("-").append(month).append("-01");
													endDate=  endDate.append(year).append("-").append(month).append("-10");
												}else{
													startDate=  startDate.append(year+1).append("-01-01");
													endDate=  endDate.append(year+1).append("-01-10");
													
												}
											}
											
										}
									  
								  }
								  
								}else{
									// Without a complete range, the ten-day period is taken around
									// today, with Calendar.DATE as the day of the month.
									Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									int year=c.get(Calendar.YEAR);
									int month=c.get(Calendar.MONTH);
									month=month+1;
									int date=c.get(Calendar.DATE);
									
									if(cycleDate.equals("1")){
									  
										startDate=  startDate.append(year).append("-");
										endDate=  endDate.append(year).append("-");
										
										if(month<10){
											startDate=  startDate.append("0");
											endDate=  endDate.append("0");
										}
										
										startDate=  startDate.append(month).append("-");
										endDate=  endDate.append(month).append("-");
										if((date>=1)&&(date<=10)){
											startDate=  startDate.append("01");
											endDate=  endDate.append("10");
										}
										if((date>=11)&&(date<=20)){
											startDate=  startDate.append("11");
											endDate=  endDate.append("20");
										}
										if((date>=21)&&(date<=31)){
											startDate=  startDate.append("21");
											endDate=  endDate.append(DateUtil.getYearMonthNum(year, month));
										}
										
										
									}else if(cycleDate.equals("2")){
										
										if((date>=1)&&(date<=10)){
											startDate=  startDate.append(year).append("-");
											endDate=  endDate.append(year).append("-");
											
											if(month<10){
												startDate=  startDate.append("0");
												endDate=  endDate.append("0");
											}
											
											startDate=  startDate.append(month).append("-");
											endDate=  endDate.append(month).append("-");
											startDate=  startDate.append("11");
											endDate=  endDate.append("20");
										}
										if((date>=11)&&(date<=20)){
											startDate=  startDate.append(year).append("-");
											endDate=  endDate.append(year).append("-");
											
											if(month<10){
												startDate=  startDate.append("0");
												endDate=  endDate.append("0");
											}
											
											startDate=  startDate.append(month).append("-");
											endDate=  endDate.append(month).append("-");
											startDate=  startDate.append("21");
											endDate=  endDate.append(DateUtil.getYearMonthNum(year, month));
										}
										if((date>=21)&&(date<=31)){
											month=month+1;
											if(month<10){
												startDate=  startDate.append(year).append("-").append("0").append(month).append("-01");
												endDate=  endDate.append(year).append("-").append("0").append(month).append("-10");
											}else if((month>=10)&&(month<=12)){
												startDate=  startDate.append(year).append("-").append(month).append("-01");
												endDate=  endDate.append(year).append("-").append(month).append("-10");
											}else{
												startDate=  startDate.append(year+1).append("-01-01");
												endDate=  endDate.append(year+1).append("-01-10");
												
											}
										}
										
									}
								}
							
								
							}
							break;
							
						  case CYCLE_TYPE_WEEK://预算期间为周度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// Week periods with a range: in range, dayOfWeek1 comes from
								// DateUtil.getWeekNumOfYearDay on today; out of range, dayOfWeek
								// comes from sDate. The bounds come from
								// DateUtil.getYearWeekFirstDay and getYearWeekEndDay for that year
								// and value.
								if(CheckUtil.isNotEmpty(sDate) && CheckUtil.isNotEmpty(eDate)){
									Date beginDate = null;
								    Date overDate = null;
								    beginDate = DateUtil.parseDate(sDate);
								    overDate = DateUtil.parseDate(eDate);
								    Date now = DateUtil.getDate(DateUtil.getNow());
									//获取时间的年份和周数
								   
								    Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									c.get(Calendar.YEAR);
									
									int dayOfWeek1=DateUtil.getWeekNumOfYearDay(DateUtil.getNow());
									  int year=DateUtil.getYear(sDate);
									  int dayOfWeek=DateUtil.getWeekNumOfYearDay(sDate);
									    
									   
									    // Same inclusive range test as the other period types; in
									    // range, only the year is replaced with today's.
									    if(beginDate.getTime() <= now.getTime() && overDate.getTime() >= now.getTime()){
										year=c.get(Calendar.YEAR);
									    	if(cycleDate.equals("1")){
												
									    		startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek1));
												endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek1));
												
												
											}else if(cycleDate.equals("2")){
												
												// For the next week, the value is increased by 1 and
												// passed to the same helpers with the year
												// unchanged.
												dayOfWeek1=dayOfWeek1+1;
												
												startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek1));
												endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek1));
												
												
											}
									    	
									    }else{
									    	
									    	
									    	if(cycleDate.equals("1")){
												
									    		startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek));
												endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek));
												
											}else if(cycleDate.equals("2")){
												
												dayOfWeek=dayOfWeek+1;
												startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek));
												endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek));
												
											}
									    }
								
								}else{
									// Without a complete range, the value comes from
									// Calendar.WEEK_OF_YEAR, which depends on the default locale's
									// first day of the week and minimal days in the first week.
									Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									int year=c.get(Calendar.YEAR);
									
									int dayOfWeek=c.get(Calendar.WEEK_OF_YEAR);
									
										if(cycleDate.equals("1")){
											
											startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek));
											endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek));
											
										}else if(cycleDate.equals("2")){
											
											dayOfWeek=dayOfWeek+1;
											startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek));
											endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek));
											
										}
									
								}
								
							}
							break;
							
						  case CYCLE_TYPE_DATE://预算期间为天度
							if(natureFlag==0){
								//无需任何操作
							}else{
								
								// Day periods use a single day as both start and end.
								if(CheckUtil.isNotEmpty(sDate) && CheckUtil.isNotEmpty(eDate)){
									
									Date beginDate = null;
								    Date overDate = null;
								    beginDate = DateUtil.parseDate(sDate);
								    overDate = DateUtil.parseDate(eDate);
								    Date now = DateUtil.getDate(DateUtil.getNow());
								   
								    // c holds sDate for the out-of-range case and c1 holds now for
								    // the in-range case; only the one the branch picks is
								    // advanced.
								    Date date=DateUtil.parseDate(sDate);
								    Calendar c=Calendar.getInstance();
								    c.setTime(date);
								    Calendar c1 = Calendar.getInstance();
									c1.setTime(new java.util.Date());
									  
									   if(beginDate.getTime() <= now.getTime() && overDate.getTime() >= now.getTime()){
										      
									    	if(cycleDate.equals("1")){
												
												// Today's text is appended exactly as
												// DateUtil.getNow() returns it, while the next day
												// goes through DateUtil.formatDate.
												startDate=  startDate.append(DateUtil.getNow());
												endDate=  endDate.append(DateUtil.getNow());
												
											}else if(cycleDate.equals("2")){
												c1.add(Calendar.DAY_OF_YEAR, 1);
												
												startDate=  startDate.append(DateUtil.formatDate(c1.getTime()));
												endDate=  endDate.append(DateUtil.formatDate(c1.getTime()));
												
											}
										  
								    	

									    }else{
									    	
									    	if(cycleDate.equals("1")){
												
												// Out of range, the raw sDate text becomes both
												// bounds without parsing. For "2", one day is added
												// with Calendar.DAY_OF_YEAR, which rolls over month
												// and year ends.
												startDate=  startDate.append(sDate);
												endDate=  endDate.append(sDate);
												
											}else if(cycleDate.equals("2")){
												c.add(Calendar.DAY_OF_YEAR, 1);
												
												startDate=  startDate.append(DateUtil.formatDate(c.getTime()));
												endDate=  endDate.append(DateUtil.formatDate(c.getTime()));
												
											}
									    }
								    
								} else{
									Calendar c = Calendar.getInstance();
									c.setTime(new java.util.Date());
									
									if(cycleDate.equals("1")){
										
										startDate=  startDate.append(DateUtil.getNow());
										endDate=  endDate.append(DateUtil.getNow());
										
										}else if(cycleDate.equals("2")){
											
											// The day after today, rolled over month and year ends
											// by Calendar.
											c.add(Calendar.DAY_OF_YEAR, 1);
											startDate=  startDate.append(DateUtil.formatDate(c.getTime()));
											endDate=  endDate.append(DateUtil.formatDate(c.getTime()));
										}
								}
								
							}
							
						
					}
			// Both keys are written whenever the map was non-empty, so callers always find them,
			// even when they are empty.
			dataMap.put("budget_cycle_start_date", startDate.toString());
			dataMap.put("budget_cycle_end_date", endDate.toString());
		}
   }
	
	
	
	
	/**
	 * Returns the start of the period of type cycleType that holds today (nextFlag 0) or follows
	 * it (any other nextFlag); natureFlag 0 or an unmatched type returns an empty string. Here
	 * cycleDate is a Date fixed at call time, not the selector text used by the parse methods.
	 * Once a case reads the Integer flags, a null flag throws NullPointerException.
	 */
	public static String getBudgetStartDate(Integer cycleType,Integer natureFlag,Integer nextFlag){
		StringBuffer startDate=new StringBuffer();
		java.util.Date cycleDate=new java.util.Date();
			switch(cycleType){
					     case CYCLE_TYPE_YEAR:
						 	 //预算期间为年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// Any nonzero nextFlag counts as next; for years that simply means
								// year+1.
								if(nextFlag==0){
									int year=DateUtil.getYear(cycleDate);
									startDate=startDate.append(year);
								}else{
									int year=DateUtil.getYear(cycleDate)+1;
									startDate=startDate.append(year);
								}
								startDate=  startDate.append("-01-01");
							}
							break;
						  case CYCLE_TYPE_HALF:
						    //预算期间为半年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和月份值
									int year=DateUtil.getYear(cycleDate);
									int month=DateUtil.getMonth(cycleDate);
									startDate=startDate.append(year);
									// Months 1 to 6 start on January 1 and later months on July 1.
									// Next moves from the first half to July 1 of the same year,
									// and from the second half to January 1 of year+1.
									if(month<7){
										startDate=startDate.append("-01-01");
									}else{
										startDate=startDate.append("-07-01");
									}
								}else{
									int year=DateUtil.getYear(cycleDate);
	    							int month=DateUtil.getMonth(cycleDate);
	    							if(month<7){
										startDate=  startDate.append(year);
										startDate=  startDate.append("-07-01");
									}else{
										startDate=  startDate.append(year+1);
										startDate=  startDate.append("-01-01");
									}
								}
							}
							break;
					    case CYCLE_TYPE_QUARTER:
						  //预算期间为季度	
						  if(natureFlag==0){
							//无需任何操作
						  }else{
							  if(nextFlag==0){
								//获取时间的年份和月份值
								 int year=DateUtil.getYear(cycleDate);
    							 int month=DateUtil.getMonth(cycleDate);
							     startDate=  startDate.append(year);
							    	// The current quarter starts on the first day of month 1, 4, 7
							    	// or 10. Next steps three months on, with months 10 to 12
							    	// rolling to January 1 of year+1.
							    	if((month==1)||(month==2)||(month==3)){
										startDate=  startDate.append("-01-01");
							    	}
									if((month==4)||(month==5)||(month==6)){
										startDate=  startDate.append("-04-01");
							    	}
									if((month==7)||(month==8)||(month==9)){
										startDate=  startDate.append("-07-01");
							    	}
									if((month==10)||(month==11)||(month==12)){
										startDate=  startDate.append("-10-01");
							    	}
							  }else{
								  int year=DateUtil.getYear(cycleDate);
	    						  int month=DateUtil.getMonth(cycleDate);
	    						  if((month==1)||(month==2)||(month==3)){
										startDate=  startDate.append(year);
										startDate=  startDate.append("-04-01");
							      }
	    						  if((month==4)||(month==5)||(month==6)){
										startDate=  startDate.append(year);
										startDate=  startDate.append("-07-01");
								  }
							      if((month==7)||(month==8)||(month==9)){
										startDate=  startDate.append(year);
										startDate=  startDate.append("-10-01");
							      }
								  if((month==10)||(month==11)||(month==12)){
										startDate=  startDate.append(year+1);
										startDate=  startDate.append("-01-01");
							    }
								  
							  }
						  }
						  break;
						  case CYCLE_TYPE_MONTH:
							//预算期间为月度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
                                //获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
							    startDate=  startDate.append(year).append("-");
								// The month is written as two digits by hand, with a leading zero
								// below 10.
								if(month<10){
									startDate=  startDate.append("0");
								}
								startDate=  startDate.append(month).append("-");
								startDate=  startDate.append("01");
								}else{
									int year=DateUtil.getYear(cycleDate);
									int month=DateUtil.getMonth(cycleDate);
									// Next prints month+1, so the zero goes in when month is below
									// 9: month 8 prints 09 and month 9 prints 10. Month 12 rolls
									// over to January 1 of year+1.
									if(month<12){
										startDate=  startDate.append(year).append("-");
										if(month<9){
										     startDate=  startDate.append("0");
										}
										startDate=  startDate.append(month+1).append("-");
										startDate=  startDate.append("01");
									}else{
										startDate=  startDate.append(year+1).append("-01-01");
									}
								}
							}
							break;
							
						  case CYCLE_TYPE_TENDAY:
						    //预算期间为旬度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								int date=DateUtil.getMonthDate(cycleDate);
							    startDate=  startDate.append(year).append("-");
								if(month<10){
									startDate=  startDate.append("0");
								}
								startDate=  startDate.append(month).append("-");
								// The current third starts on day 1, 11 or 21.
								if((date>=1)&&(date<=10)){
							    	startDate=  startDate.append("01");
								}
								if((date>=11)&&(date<=20)){
									startDate=  startDate.append("11");
								}
								if((date>=21)&&(date<=31)){
									startDate=  startDate.append("21");
								}
								}else{
									int year=DateUtil.getYear(cycleDate);
									int month=DateUtil.getMonth(cycleDate);
									int date=DateUtil.getMonthDate(cycleDate);
									// From day 21 on, next begins on the first of the following
									// month, with December rolling into the next year. Otherwise
									// next starts on day 11 or day 21 of this month.
									if((date>=21)){
										if(month==12){
											startDate=  startDate.append(year+1).append("-01-01");
										}else{
											startDate=  startDate.append(year).append("-");
											if(month<9){
											    startDate=  startDate.append("0");
											}
											startDate=  startDate.append(month+1).append("-01");
										}
									}else{
										startDate=  startDate.append(year).append("-");
										if(month<10){
										    startDate=  startDate.append("0");
										}
										startDate=  startDate.append(month).append("-");
										if((date>=1)&&(date<=10)){
									    	startDate=  startDate.append("11");
										}
										if((date>=11)&&(date<=20)){
											startDate=  startDate.append("21");
										}
									}
								}
								
							}
							break;
							
						  case CYCLE_TYPE_WEEK:
                            //预算期间为周度	
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和周数
								int year=DateUtil.getYear(cycleDate);
								// For next, getNextYearWeekFirstDay receives the current year and
								// the current value, not an incremented one.
								int dayOfWeek=DateUtil.getWeekNumOfYearDay(cycleDate);
								
								startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek));
								}else{
									int year=DateUtil.getYear(cycleDate);
									int dayOfWeek=DateUtil.getWeekNumOfYearDay(cycleDate);
									startDate=  startDate.append(DateUtil.getNextYearWeekFirstDay(year, dayOfWeek));
									
								}
								
							}
							break;
							
						  case CYCLE_TYPE_DATE:
						     //预算期间为日度
							if(natureFlag==0){
								//无需任何操作
							}else{
								
								if(nextFlag==0){
								startDate=  startDate.append(DateUtil.formatDate(cycleDate));
								}else{
									// Calendar.getInstance() holds the current time, so adding one
									// DATE gives tomorrow, rolled over month and year ends.
									Calendar c=Calendar.getInstance();
									c.add(Calendar.DATE,1);
									startDate=  startDate.append(DateUtil.formatDate(c.getTime()));
								}
							}
					
       
			}
		return startDate.toString();
	};
	
	
	/**
	 * End counterpart of getBudgetStartDate, with the same flag and unmatched-type rules, except
	 * that nextFlag is a primitive int here. Each call reads the clock on its own, so a start call
	 * and an end call made on either side of midnight can describe different periods.
	 */
	public static String getBudgetEndDate(Integer cycleType,Integer natureFlag,int nextFlag){
		StringBuffer endDate=new StringBuffer();
		java.util.Date cycleDate=new java.util.Date();
			switch(cycleType){
					     case CYCLE_TYPE_YEAR:
						 	 //预算期间为年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// Year periods end on December 31 of this year or, for next, of
								// year+1.
								if(nextFlag==0){
									int year=DateUtil.getYear(cycleDate);
									endDate=  endDate.append(year);
								}else{
									int year=DateUtil.getYear(cycleDate)+1;
									endDate=  endDate.append(year);
								}
								endDate=  endDate.append("-12-31");
							}
							break;
						  case CYCLE_TYPE_HALF:
						    //预算期间为半年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								endDate=  endDate.append(year);
								// Halves end on June 30 or December 31. Next moves from the first
								// half to December 31, and from the second half to June 30 of
								// year+1.
								if(month<7){
									endDate=  endDate.append("-06-30");
								}else{
									endDate=  endDate.append("-12-31");
								}
								}else{
									int year=DateUtil.getYear(cycleDate);
		    						int month=DateUtil.getMonth(cycleDate);
		    						if(month<7){
				
										endDate=  endDate.append(year);
										endDate=  endDate.append("-12-31");
			
									}else{
										endDate=  endDate.append(year+1);
										endDate=  endDate.append("-06-30");
									}
								}
							}
							break;
					    case CYCLE_TYPE_QUARTER:
						  //预算期间为季度	
						  if(natureFlag==0){
							//无需任何操作
						  }else{
							  if(nextFlag==0){
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);

								endDate=  endDate.append(year);
								// The current quarter ends on the last day of month 3, 6, 9 or 12.
								// Next ends one quarter later, and months 10 to 12 give March 31
								// of year+1.
								if((month==1)||(month==2)||(month==3)){
									endDate=endDate.append("-03-31");
						    	}
								if((month==4)||(month==5)||(month==6)){
									endDate=endDate.append("-06-30");
						    	}
								if((month==7)||(month==8)||(month==9)){
									endDate=endDate.append("-09-30");
						    	}
								if((month==10)||(month==11)||(month==12)){
									endDate=endDate.append("-12-31");
						    	}
							  }else{
								  int year=DateUtil.getYear(cycleDate);
	    						  int month=DateUtil.getMonth(cycleDate);
	    						  if((month==1)||(month==2)||(month==3)){
	    							  endDate=endDate.append(year);
	    							  endDate=endDate.append("-06-30");
									
	    						  }
	    						  if((month==4)||(month==5)||(month==6)){
	    							  endDate=endDate.append(year);
	    							  endDate=endDate.append("-09-30");
									
	    						  }
	    						  if((month==7)||(month==8)||(month==9)){
	    							  endDate=endDate.append(year);
	    							  endDate=endDate.append("-12-31");
	    						  }
	    						  if((month==10)||(month==11)||(month==12)){
	    							  endDate=endDate.append(year+1);
	    							  endDate=endDate.append("-03-31");
									
	    						  }
	    						  
	    						  
							  }
						  }
						  break;
						  case CYCLE_TYPE_MONTH:
							//预算期间为月度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
							    endDate=  endDate.append(year).append("-");
								if(month<10){
									endDate=  endDate.append("0");
								}
								endDate=  endDate.append(month).append("-");
								// The end day is DateUtil.getMaxDate applied to today.
								endDate=  endDate.append(DateUtil.getMaxDate(cycleDate));
								}else{
									int year=DateUtil.getYear(cycleDate);
									int month=DateUtil.getMonth(cycleDate);
									if(month<12){
										endDate=  endDate.append(year).append("-");
										if(month<9){
											endDate=  endDate.append("0");
										}
										endDate=  endDate.append(month+1).append("-");
										//获取下个月的时间(日)最大值
										Calendar c = Calendar.getInstance();
										  c.add(Calendar.MONTH, 1);
										endDate=  endDate.append(DateUtil.getMaxDate(c.getTime()));
									}else{
										// December's next month is January of year+1, with a fixed
										// end day of 31.
										endDate=  endDate.append(year+1).append("-01-31");
									}
								}
							}
							break;
							
						  case CYCLE_TYPE_TENDAY:
						    //预算期间为旬度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								int date=DateUtil.getMonthDate(cycleDate);
								endDate=  endDate.append(year).append("-");
								if(month<10){
									endDate=  endDate.append("0");
								}
							        endDate=  endDate.append(month).append("-");
								// The current third ends on day 10, day 20, or the day
								// DateUtil.getMaxDate returns for today.
								if((date>=1)&&(date<=10)){
									endDate=  endDate.append("10");
						    	}
								if((date>=11)&&(date<=20)){
									endDate=  endDate.append("20");
								}
								if((date>=21)&&(date<=31)){
									endDate=  endDate.append(DateUtil.getMaxDate(cycleDate));
								}
								}else{
									int year=DateUtil.getYear(cycleDate);
									int month=DateUtil.getMonth(cycleDate);
									int date=DateUtil.getMonthDate(cycleDate);
									// Next ten-day end: from day 21 on it is day 10 of the
									// following month, or January 10 of year+1 after December.
									// From days 1 to 10 it is day 20, and from days 11 to 20 it is
									// the getMaxDate day of this month.
									if((date>=21)){
										if(month==12){
											endDate=  endDate.append(year+1).append("-01-10");
										}else{
											endDate=  endDate.append(year).append("-");
											if(month<9){
											    endDate=  endDate.append("0");
											}
											endDate=  endDate.append(month+1).append("-10");
										}
									}else{
										endDate=  endDate.append(year).append("-");
										if(month<10){
										    endDate=  endDate.append("0");
										}
										endDate=  endDate.append(month).append("-");
										if((date>=1)&&(date<=10)){
											endDate=  endDate.append("20");
										}
										if((date>=11)&&(date<=20)){
									    	endDate=  endDate.append(DateUtil.getMaxDate(cycleDate));
										}
									}
								}
								
							}
							break;
							
						  case CYCLE_TYPE_WEEK:
                            //预算期间为周度	
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
								//获取时间的年份和周数
									int year=DateUtil.getYear(cycleDate);
									// The next week's end uses getNextYearWeekEndDay with this
									// year and the current value.
									int dayOfWeek=DateUtil.getWeekNumOfYearDay(cycleDate);
									endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek));
								}else{
									int year=DateUtil.getYear(cycleDate);
									int dayOfWeek=DateUtil.getWeekNumOfYearDay(cycleDate);
									endDate=  endDate.append(DateUtil.getNextYearWeekEndDay(year, dayOfWeek));
								}
								
							}
							break;
							
						  case CYCLE_TYPE_DATE:
						     //预算期间为日度
							if(natureFlag==0){
								//无需任何操作
							}else{
								if(nextFlag==0){
									endDate=  endDate.append(DateUtil.formatDate(cycleDate));
								
								}else{
									// Tomorrow from the current time, as in getBudgetStartDate.
									Calendar c=Calendar.getInstance();
									c.add(Calendar.DATE,1);
									
									endDate=  endDate.append(DateUtil.formatDate(c.getTime()));
								}
							}
					
       
			}
		return endDate.toString();
	};
	
    
	
	
	/**
	 * Prints the current and next start and end pairs for each type from 1 to 7 with natureFlag 1.
	 * The output depends on the day it runs, and nothing is asserted.
	 */
	public static void main(String[] args) {
		
		System.out.println("*****************测试开始时间和结束时间开始*********************");
		
		//参数：cycleType：期间类型（1：年度，2：半年度，3：季度，4：月度，5：旬，6周，7天），natureFlag：为0时不计算，nextFlag：0：当前期间，1：下一个期间
		System.out.println("年度预算："+"本期：["+getBudgetStartDate(1,1,0)+"-"+getBudgetEndDate(1,1,0)+"] 下期：["+getBudgetStartDate(1,1,1)+"-"+getBudgetEndDate(1,1,1)+"]");
		//半年度预算：
		System.out.println("半年预算："+"本期：["+getBudgetStartDate(2,1,0)+"-"+getBudgetEndDate(2,1,0)+"] 下期：["+getBudgetStartDate(2,1,1)+"-"+getBudgetEndDate(2,1,1)+"]");
		//季度预算：
		System.out.println("季度预算："+"本期：["+getBudgetStartDate(3,1,0)+"-"+getBudgetEndDate(3,1,0)+"] 下期：["+getBudgetStartDate(3,1,1)+"-"+getBudgetEndDate(3,1,1)+"]");
		//月度预算：
		System.out.println("月度预算："+"本期：["+getBudgetStartDate(4,1,0)+"-"+getBudgetEndDate(4,1,0)+"] 下期：["+getBudgetStartDate(4,1,1)+"-"+getBudgetEndDate(4,1,1)+"]");
		//旬度预算：
		System.out.println("旬度预算："+"本期：["+getBudgetStartDate(5,1,0)+"-"+getBudgetEndDate(5,1,0)+"] 下期：["+getBudgetStartDate(5,1,1)+"-"+getBudgetEndDate(5,1,1)+"]");
		//周度预算：
		System.out.println("周度预算："+"本期：["+getBudgetStartDate(6,1,0)+"-"+getBudgetEndDate(6,1,0)+"] 下期：["+getBudgetStartDate(6,1,1)+"-"+getBudgetEndDate(6,1,1)+"]");
		//天度预算：
		System.out.println("天度预算："+"本期：["+getBudgetStartDate(7,1,0)+"-"+getBudgetEndDate(7,1,0)+"] 下期：["+getBudgetStartDate(7,1,1)+"-"+getBudgetEndDate(7,1,1)+"]");
		System.out.println("*****************测试开始时间和结束时间结束*********************");
		
	}
	
	
	
	/**
	 * 解析当前期间的开始时间和结束时间
	 * @param dataMap：当前数据对象
	 * @param cycleDate：实际值
	 * @param cycleType：预算期间类型（1：年度，2：半年度，3：季度，4：月度，5：旬，6周，7天）
	 */
	public static void parseBudgetCycleInfo(Map<String,Object> dataMap,String cycleDate,Integer cycleType){
		// Derives the period of type cycleType that contains the day given as cycleDate text,
		// which here is an actual date rather than the "1"/"2" selector of parseBudgetCycleInfos.
		// It stores the bounds under the same two keys, and today's date plays no part. A null or
		// empty map gets no write; natureFlag 0 or an unmatched type gives empty bounds.
		if(dataMap!=null&&!dataMap.isEmpty()){
			Integer natureFlag = EntityUtil.getIntegerValue(dataMap, "natureFlag");
			StringBuffer startDate=new StringBuffer();
			StringBuffer endDate=new StringBuffer();
			switch(cycleType){
					     case CYCLE_TYPE_YEAR://预算期间为年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// The period runs from January 1 to December 31 of the given day's
								// year.
								int year=DateUtil.getYear(cycleDate);
								startDate=  startDate.append(year);
								endDate=  endDate.append(year);
								startDate=  startDate.append("-01-01");
								endDate=  endDate.append("-12-31");
							}
							break;
						  case CYCLE_TYPE_HALF://预算期间为半年度
							if(natureFlag==0){
								//无需任何操作
							}else{
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								startDate=  startDate.append(year);
								endDate=  endDate.append(year);
								// Months 1 to 6 give the first half and 7 to 12 the second.
								// Example: a day in month 9 gives July 1 to December 31 of its
								// year.
								if(month<7){
									startDate=  startDate.append("-01-01");
									endDate=  endDate.append("-06-30");
								}else{
									startDate=  startDate.append("-07-01");
									endDate=  endDate.append("-12-31");
								}
							}
							break;
					    case CYCLE_TYPE_QUARTER://预算期间为季度
							if(natureFlag==0){
								//无需任何操作
							}else{
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								startDate=  startDate.append(year);
								endDate=  endDate.append(year);
								// Exactly one of the four tests matches a month from 1 to 12. A
								// month outside that range would leave only the year in both
								// bounds.
								if((month==1)||(month==2)||(month==3)){
									startDate=  startDate.append("-01-01");
							    	endDate=  endDate.append("-03-31");
								} 
								if((month==4)||(month==5)||(month==6)){
									startDate=  startDate.append("-04-01");
							    	endDate=  endDate.append("-06-30");
								}
								if((month==7)||(month==8)||(month==9)){
									startDate=  startDate.append("-07-01");
							    	endDate=  endDate.append("-09-30");
								}
								if((month==10)||(month==11)||(month==12)){
									startDate=  startDate.append("-10-01");
							    	endDate=  endDate.append("-12-31");
								}
							}
							break;
						  case CYCLE_TYPE_MONTH://预算期间为月度
							if(natureFlag==0){
								//无需任何操作
							}else{
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								startDate=  startDate.append(year).append("-");
								endDate=  endDate.append(year).append("-");
								// Months below 10 are zero-padded; the end day is
								// DateUtil.getMaxDate of the given day.
								if(month<10){
									startDate=  startDate.append("0");
									endDate=  endDate.append("0");
								}
								startDate=  startDate.append(month).append("-");
								endDate=  endDate.append(month).append("-");
								startDate=  startDate.append("01");
								//获取时间(日)最大值
								endDate=  endDate.append(DateUtil.getMaxDate(cycleDate));
							}
							break;
							
						  case CYCLE_TYPE_TENDAY://预算期间为旬度
							if(natureFlag==0){
								//无需任何操作
							}else{
								//获取时间的年份和月份值
								int year=DateUtil.getYear(cycleDate);
								int month=DateUtil.getMonth(cycleDate);
								int date=DateUtil.getMonthDate(cycleDate);
								startDate=  startDate.append(year).append("-");
								endDate=  endDate.append(year).append("-");
								if(month<10){
									startDate=  startDate.append("0");
									endDate=  endDate.append("0");
								}
								startDate=  startDate.append(month).append("-");
								endDate=  endDate.append(month).append("-");
								// Days 1 to 10, 11 to 20 and 21 on map to the three ten-day
								// periods, and the last one ends on the getMaxDate day. Example:
								// day 15 gives days 11 to 20 of its month.
								if((date>=1)&&(date<=10)){
							    	startDate=  startDate.append("01");
									endDate=  endDate.append("10");
								}
								if((date>=11)&&(date<=20)){
									startDate=  startDate.append("11");
									endDate=  endDate.append("20");
								}
								if((date>=21)&&(date<=31)){
									startDate=  startDate.append("21");
									endDate=  endDate.append(DateUtil.getMaxDate(cycleDate));
								}
							}
							break;
							
						  case CYCLE_TYPE_WEEK://预算期间为周度	
							if(natureFlag==0){
								//无需任何操作
							}else{
								//获取时间的年份和周数
								int year=DateUtil.getYear(cycleDate);
								// The value from DateUtil.getWeekNumOfYearDay for the given day
								// selects the week, whose first and last days come from DateUtil
								// for that year.
								int dayOfWeek=DateUtil.getWeekNumOfYearDay(cycleDate);
								
								startDate=  startDate.append(DateUtil.getYearWeekFirstDay(year, dayOfWeek));
								endDate=  endDate.append(DateUtil.getYearWeekEndDay(year, dayOfWeek));
							}
							break;
							
						  case CYCLE_TYPE_DATE:
						     //预算期间为日度
							if(natureFlag==0){
								//无需任何操作
							}else{
								// The input text is copied unchanged into both bounds, without
								// parsing or reformatting.
								startDate=  startDate.append(cycleDate);
								endDate=  endDate.append(cycleDate);
							}
					
       
			}
			dataMap.put("budget_cycle_start_date", startDate.toString());
			dataMap.put("budget_cycle_end_date", endDate.toString());
		}
   }
	}
