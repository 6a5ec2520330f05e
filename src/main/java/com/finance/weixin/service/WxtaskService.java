/*
 * Service behind the weixin task pages: it lists already-handled bills through WxtaskDao and sends
 * each bill detail request to the business service that owns that kind of bill. queryAllDetails
 * chooses the service from a numeric billType. For types 110 and 90 it also checks a string
 * busiCode. queryWorkerDetail makes the same kind of choice from the billType parameter already
 * stored in the QueryBean. Some branches add parameters to the caller's QueryBean before they
 * delegate, and the unit list comes straight from UnitDao.
 */
package com.finance.weixin.service;

import com.finance.allocate.service.CollectService;
import com.finance.budget.service.BudgetAdditionService;
import com.finance.budget.service.BudgetAllocateService;
import com.finance.budget.service.BudgetCollectService;
import com.finance.budget.service.BudgetReportService;
import com.finance.business.service.PaymentService;
import com.finance.business.service.SalaryService;
import com.finance.business.service.SummaryService;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.platform.service.PlatformCorpService;
import com.finance.system.dao.UnitDao;
import com.finance.template.service.TemplateModelService;
import com.finance.template.service.TemplateOrderService;
import com.finance.ticket.service.TicketPoolService;
import com.finance.ticket.service.TicketService;
import com.finance.toolkit.CheckUtil;
import com.finance.weixin.dao.WxtaskDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("wxtaskService")
@Transactional
public class WxtaskService {
	@Autowired
	private WxtaskDao wxtaskDao;
	
	@Autowired
	private PaymentService paymentService;
	
	@Autowired
	private SalaryService salaryService;
	
	@Autowired
	private SummaryService summaryService;
	
	@Autowired
	private CollectService collectService;
	
	@Autowired
	private TicketService ticketService;
	
	@Autowired
	private TicketPoolService ticketPoolService;
	

	@Autowired
	private BudgetReportService budgetReportService;
	
	@Autowired
	private BudgetAllocateService budgetAllocateService;
	
	@Autowired
	private BudgetCollectService budgetCollectService;
	
	@Autowired
	private BudgetAdditionService budgetAdditionService;
	
	@Autowired
	private PlatformCorpService platformCorpService;
	
    @Autowired
    private TemplateModelService modelService;
    
    @Autowired
    private TemplateOrderService orderService;
    
    @Autowired
    private UnitDao unitDao;
    /**
     * 查询已经办的单据
     * @param queryBean
     * @param auditStatus
     * @return
     */
    public List<Map> queryAlreadyTodo(QueryBean queryBean,String auditStatus){
    	// The overloads differ only in which DAO query runs. Passing auditStatus selects the
    	// filtered list query, and the one-argument form selects the detail query.
    	return this.wxtaskDao.queryAlreadyTodo(queryBean,auditStatus);
    }
    /**
     * 查询已办单据的详情
     * @param queryBean
     * @return
     */
    public List<Map> queryAlreadyTodo(QueryBean queryBean){
    	return this.wxtaskDao.queryAlreadyTodo(queryBean);
    }
    
	/**
	 * 查询单据详情
	 * @param queryBean
	 * @param billType
	 * @return
	 */
	public Map queryAllDetails(QueryBean queryBean,int billType,String billCode,String busiCode){
		try {
			// Cases 5, 6 and 7 all return the same allocate order map. A billType with no case,
			// such as 4 or 9, ends at the null return.
			switch(billType){
				case 1:
					// Types 1, 2 and 3 each pass the QueryBean unchanged to the payment, salary
					// and summary entity lookups.
					return this.paymentService.getEntityInfo(queryBean);
				case 2:
					return this.salaryService.getEntityInfo(queryBean);
				case 3:
					return this.summaryService.getEntityInfo(queryBean);
				case 5:
					return this.collectService.getAllocateOrderMap(queryBean);
				case 6:
					return this.collectService.getAllocateOrderMap(queryBean);
				case 7:
					return this.collectService.getAllocateOrderMap(queryBean);
				case 8:
					// Type 8 uses the summary service's report lookup instead of its plain entity
					// lookup.
					return this.summaryService.getReportEntityInfo(queryBean);
				// Type 110 branches on busiCode. A busiCode of 112 looks up a template order, with
				// billCode stored under orderCode. Any other busiCode, including null, looks up a
				// template model, with billCode stored under tableCode.
				case 110:
						//根据busiCode判定如何查询
						if("112".equals(busiCode)){
							queryBean.addParam("orderCode", billCode);
							return this.orderService.getEntityInfo(queryBean);
						}else{
							queryBean.addParam("tableCode", billCode);
							return this.modelService.getEntityInfo(queryBean);
						}
				case 100:
						// Type 100 returns customer info. Type 90 also ends here when its busiCode
						// matches none of the budget codes.
						return this.platformCorpService.getCustomerInfo(queryBean);
				// Type 10 looks up an invite ticket keyed by billCode, with queryFlag fixed to 2.
				case 10:
					queryBean.addParam("inviteCode", billCode);
					queryBean.addParam("queryFlag", "2");
					return this.ticketService.getInviteTicket(queryBean);
				// Type 90 maps busiCode 95 to budget allocate info, 91 to report detail, 92 to
				// addition and 93 to collect data. Any other value falls through to the customer
				// lookup below.
				case 90:
					if("95".equals(busiCode)){
						return this.budgetAllocateService.getBudgetAllocateInfo(queryBean);
					}else if("91".equals(busiCode)){
						return this.budgetReportService.getBudgetReportDetail(queryBean);
					}else if("92".equals(busiCode)){
						return this.budgetAdditionService.getBudgetAddition(queryBean);
					}else if("93".equals(busiCode)){
						return this.budgetCollectService.queryBudgetCollectAll(queryBean);
					}
					//其他业务编码按客户信息查询
					return this.platformCorpService.getCustomerInfo(queryBean);
			}
		} catch (Exception e) {
			
		}
		// Reached when billType matches no case, or when the try block has thrown.
		return null;
	}
	/**
	 * 查询用户详情
	 * @param queryBean
	 * @return
	 */
	public List<Map> queryWorkerDetail(QueryBean queryBean){
		String billType=(String) queryBean.getParam("billType");
		// An empty billType, or any value other than 2 (salary) and 3 (summary), returns null.
		// Because the codes are digits, equalsIgnoreCase matches exactly as equals would.
		if(CheckUtil.isNotEmpty(billType)){
			//个据类型为2是工资
			if("2".equalsIgnoreCase(billType)){
				//工资查询
				return this.salaryService.queryDetailInfo(queryBean);
			}else if("3".equalsIgnoreCase(billType)){
				//非工资为3来自查询总报单据的明细
				return this.summaryService.queryDetailInfo(queryBean);
			}
		}
		return null;
	}
	public List<Map> queryUnitList(QueryBean queryBean){
		// The unit tree rows from UnitDao are returned as they are.
		List<Map> dataList=this.unitDao.queryUnitInfoTreeBean(queryBean);
		return dataList;
	}
	/**
	 * 单据详情页面的退回操作
	 * @param queryBean
	 * @param userBean
	 * @return
	 */
	public boolean sendTempBak(QueryBean queryBean,UserBean userBean){
		String billCode=(String) queryBean.getParam("billCode");
		String auditOpinion=(String) queryBean.getParam("auditOpinion");
		String billType=(String) queryBean.getParam("billType");
		String busiCode=(String) queryBean.getParam("busiCode");
		String usercode=userBean.getUserCode();
		//通知页面单据详情中点退回
		return false;
	}
}
