/*
 * Creates, lists, edits, voids and withdraws orders built from a template: one OrderInfo main row
 * plus one OrderValue row per submitted field, tied to a flow handled by TaskDao. insertOrder and
 * updateTemplateOrder both pass the request map to checkEntityInfoParamMap, which sets the bill
 * status to 10 and fills the caller's list from numbered field pairs. After that they write the
 * main row, insert the value rows, start or resume the flow, and write a trace record.
 * manageTemplateOrder moves an existing order to another status according to its type argument.
 * The class-level @Transactional wraps each public method called through the Spring proxy in a
 * transaction.
 */
package com.finance.template.service;

import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.exception.BusinessException;
import com.finance.exception.EntityLostException;
import com.finance.system.dao.FlowDao;
import com.finance.system.dao.TaskDao;
import com.finance.template.dao.TableInfoDao;
import com.finance.template.dao.TemplateOrderDao;
import com.finance.template.entity.OrderInfo;
import com.finance.template.entity.OrderValue;
import com.finance.template.entity.TableInfo;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.TraceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("templateOrderService")
@Transactional
public class TemplateOrderService {
	
	@Autowired
	private TemplateOrderDao orderDao;
	@Autowired
	private TableInfoDao tableInfoDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private FlowDao flowDao;
		
		/**
		 * Passes the query bean straight to the DAO and returns its rows unchanged.
		 */
		public List<Map> queryOrderInfo(QueryBean queryBean){
			return  orderDao.queryOrderInfo(queryBean);
		}
		
		/**
		 * 获取表单基本信息,明细信息和流程信息
		 * @param queryBean
		 * @return
		 */
		public Map getEntityInfo(QueryBean queryBean){
			// Returns null when no order matches, and no detail queries run in that case.
			Map entity=orderDao.getOrderEntity(queryBean);
			if(entity!=null){
				String orderCode=(String) entity.get("orderCode");
				// Adds orderCode to the caller's bean, so the value query that follows is filtered
				// by this order.
				queryBean.addParam("orderCode",orderCode);
				//表单字段信息
				String fieldToJson = (String)queryBean.getParam("fieldToJson");
				// If fieldToJson is non-empty, fieldList holds a JSON string; otherwise it holds
				// the raw list of maps.
				if(CheckUtil.isNotEmpty(fieldToJson)){
					String fildToJson = JsonUtil.getMapListInfo(orderDao.queryValueInfo(queryBean));
					System.out.println(fildToJson);
					entity.put("fieldList", fildToJson);
				}
				else {
					entity.put("fieldList", orderDao.queryValueInfo(queryBean));
				
				}
				//流程轨迹
				entity.put("flowDetailList", taskDao.queryDetail(queryBean.getCorpCode(), orderCode));		
			}
			
			return entity;
		}
		
		public void insertOrder(Map<String, String> paramMap,UserBean userBean){
			List<OrderValue> orderList=new ArrayList<OrderValue>();

			//1接收工单信息
				//1.1接收主表数据tableCode
				String tableCode = paramMap.get("tableCode");
				// An empty tableCode is rejected with the same message as a template that is
				// missing or in the wrong status.
				if(CheckUtil.isEmpty(tableCode)){
					throw new BusinessException("当前模板无效");
				}
				//1.2查询当前模板是否有效
				TableInfo tableIn=tableInfoDao.getEntityByCode(userBean.getCorpCode(), tableCode);
				
				// The template must exist for the user's corp and have bill status 50.
				if(tableIn==null||tableIn.getBillStatus()!=50)
					throw new BusinessException("当前模板无效");
				//1.3确定主表数据
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.setCorpCode(userBean.getCorpCode());
				orderInfo.setBusiCode("112");
				orderInfo.setOrderUUID(CheckUtil.getUUID());
				orderInfo.setCreateDate(new Date());
				orderInfo.setUserCode(userBean.getUserCode());
				// The DAO supplies the order code for this corp, given the argument "O".
				String orderCode = orderDao.getOrderCode(userBean.getCorpCode(),"O");
				orderInfo.setOrderCode(orderCode);
				
				// The main row needs its order code and table code set before
				// checkEntityInfoParamMap runs, because that method copies both into each value
				// row.
				orderInfo.setTableCode(tableIn.getTableCode());
				//1.4工单子表参数验证,并创建相应的从表数据
				
				String info=checkEntityInfoParamMap(orderInfo,orderList,paramMap,userBean);
				
				//执行插入操作:主表 从表 流程
				orderDao.insert(orderInfo);
				
				// Value rows are inserted after the main row, in field order.
				for(OrderValue orderValue:orderList)
					orderDao.insert(orderValue);
				
				// Starts the flow for the new order, using the user's unit and user code.
				taskDao.startFlow(orderInfo.getCorpCode(), orderInfo.getBusiCode(), userBean.getUnitCode(), userBean.getUserCode(), 110, orderInfo.getOrderCode(), 0.0);
				//记录追踪日志
				tableInfoDao.insertTraceInfo(userBean, "template_order_create", TraceUtil.CREATE, "自定义表单提交："+info);
		}

		/**
		 *<b>方法信息:</b><br/>
		 *<li>方法说明:自定义表单由前台信息调用执行<br/>
		 *<li>参数说明:paramMap是前台获取信息<br/>
		 */
		public String checkEntityInfoParamMap(OrderInfo orderInfo,List<OrderValue> valueList,Map<String, String> paramMap,UserBean userBean){
			// Every call resets the status to 10, so an edited order also returns to this status.
			orderInfo.setBillStatus(10);//未审核状态
			StringBuffer info = new StringBuffer();
			String corpCode = userBean.getCorpCode();
			/** 1 初始化基本参数  */
		    String tableCode = paramMap.get("tableName");
			// This summary is returned and becomes the text of the trace record.
			info.append("模板代码:"+orderInfo.getTableCode())
			.append(",表单代码:"+orderInfo.getOrderCode())
			.append(",创建人:"+orderInfo.getUserCode());			                                            
		     QueryBean queryBean = new QueryBean();
		     queryBean.setCorpCode(userBean.getCorpCode());
			/** 2 明细表参数     */
			OrderValue orderValue=null;
			// Reads fieldCode_1, fieldCode_2 and so on, and stops at the first one that is missing
			// or empty. For example, with fieldCode_1, fieldCode_2 and fieldCode_4 present, only
			// the first two are read, with showIndex 1 and 2. fieldValue_i may be absent, in which
			// case the value is stored as null.
			int i=1;//字段次序   作为字段查询时的条件
			while(true){
				orderValue=new OrderValue();
				String fieldCode=paramMap.get("fieldCode_"+i);
				
				if(CheckUtil.isEmpty(fieldCode))
					break;
				
				orderValue.setCorpCode(corpCode);
				orderValue.setFieldCode(fieldCode);
				
				orderValue.setOrderCode(orderInfo.getOrderCode());
				orderValue.setValueUUID(CheckUtil.getUUID());
				orderValue.setShowIndex(i);
				orderValue.setTableCode(orderInfo.getTableCode());
				
				String fieldValue=paramMap.get("fieldValue_"+i);
				
				orderValue.setFieldValue(fieldValue);
				valueList.add(orderValue);	
				i++;								
		
			}
			return info.toString();
		}

		//*************************修改表单******************************************//
		/**
		 * 作废 撤销 表单
		 * @param code 表单代码
		 * @param type delete 作废, cancel 撤销
		 */
		public void manageTemplateOrder(String code,String type,UserBean userBean){

			// A null code or type is rejected before any lookup.
			if(code==null||type==null){
				throw new EntityLostException();
			}		
			OrderInfo orderInfo = orderDao.getOrderByCode(userBean.getCorpCode(),code);
			if(orderInfo == null){
				throw new BusinessException("请确认当前维护表单是否存在!");
			}
			Integer billStatus = orderInfo.getBillStatus();	
			List<Map> detailList = null;
				// Voiding is allowed only from status 20 or 30 and sets status 40. Any type other
				// than "delete" or "cancel" changes nothing.
				if("delete".equals(type)){
					/** 作废操作*/
					if(billStatus==20||billStatus==30){						
						//作废单据
						orderInfo.setBillStatus(40);
						orderDao.update(orderInfo);
						//取消流程
						detailList = flowDao.queryFlowDetails(userBean.getCorpCode(),orderInfo.getOrderCode());
						// Only the first detail's flowCode is used.
						if(detailList!=null && !detailList.isEmpty()){
							taskDao.VoidFlowEntity(userBean.getCorpCode(),(String)detailList.get(0).get("flowCode"), orderInfo.getOrderCode());
						}
						//记录追踪日志
						orderDao.insertTraceInfo(userBean,
								"template_order_create", TraceUtil.DISCARD, "作废表单："+"表单代码"+orderInfo.getOrderCode());
					}
					else {
						throw new BusinessException("当前表单已被处理");
					}
				}
				else if("cancel".equals(type)){
					/** 撤销操作*/
					if(billStatus==10){
						//取消流程			
						taskDao.cancelFlow(userBean.getCorpCode(), orderInfo.getOrderCode(), userBean.getUserCode());
						//记录追踪日志
						orderInfo.setBillStatus(30);
						// Withdrawal is allowed only from status 10. The flow is cancelled first,
						// and then status 30 is saved and traced.
						orderDao.update(orderInfo);
						orderDao.insertTraceInfo(userBean, "template_order_create", TraceUtil.CANCEL, "撤销表单："+"表单代码"+orderInfo.getOrderCode());									
					}
					else {
						throw new BusinessException("只有待审核状态表单才可撤销");
					}
				}
		}

	
		/*修改单据*/
		public void updateTemplateOrder(Map<String, String> paramMap,UserBean userBean){ 		
			//1.1接收主表数据
			String orderCode = paramMap.get("orderCode");
			String corpCode = userBean.getCorpCode();
			
			//获取表单代码错误
			if(CheckUtil.isEmpty(orderCode)){
				// A missing orderCode raises EntityLostException, while an unknown code raises
				// BusinessException.
				throw new EntityLostException();
			}
			OrderInfo orderInfo = orderDao.getOrderByCode(corpCode, orderCode);
			if(orderInfo == null){
				throw new BusinessException("请确认当前维护表单是否存在!");
			}
			//单据状态错误
			if(orderInfo.getBillStatus()!=20&&orderInfo.getBillStatus()!=30){
				// Only orders in status 20 or 30 can be edited.
				throw new BusinessException("打回或撤销表单才可修改!");
			}
			
			//1.0将已存在的从表数据删除
			orderDao.delTableField(corpCode, orderCode);

			//1.2从表参数检测,并同时创建从表详细信息-----更新流程模块
			List<OrderValue> orderList=new ArrayList<OrderValue>();
			// The old value rows were deleted above, so this list fully replaces them. The status
			// reset to 10 inside this call is saved by the update on the next line.
			String info=checkEntityInfoParamMap(orderInfo,orderList,paramMap,userBean);
			// The main row is written with update, not insert, after the status is reset.
			orderDao.update(orderInfo);
			for(OrderValue orderValue:orderList)
				orderDao.insert(orderValue);
			
			// Resumes the order's flow with the same arguments that insertOrder uses to start it.
			taskDao.resumeFlow(orderInfo.getCorpCode(), orderInfo.getBusiCode(), userBean.getUnitCode(), userBean.getUserCode(), 110,orderInfo.getOrderCode(), 0.0);
			tableInfoDao.insertTraceInfo(userBean, "template_order_create", TraceUtil.MODIFY, "修改表单："+info);			
		}
}
