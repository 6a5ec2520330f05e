package com.finance.ticket.service;

import com.finance.exception.BusinessException;
import com.finance.ticket.dao.TicketDao;
import com.finance.ticket.entity.InterestDetail;
import com.finance.ticket.entity.TicketInvite;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.DateUtil;
import com.finance.toolkit.EntityUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketService")
@Transactional
public class TicketService {
    @Autowired
    private TicketDao ticketDao;

    /**
	 * 校验贴现参数
	 */
	private void disCountParamCheck(TicketInvite ticketInvite,Map<String, String> paramMap,String ticketUUID,String ticketCode) {
        //本次新增附息明细
        List<InterestDetail> interestDetailList=new ArrayList<InterestDetail>();
        //校验贴现信息
        if(ticketInvite.getActionFlag()==1){
			String discountType=paramMap.get("discountType");
			if(CheckUtil.isEmpty(discountType))
				throw new BusinessException("贴现类别不能为空");
			// Integer.parseInt and Double.parseDouble throw NumberFormatException on non-numeric
			// input rather than a BusinessException.
			ticketInvite.setDiscountFlag(Integer.parseInt(discountType));
			String discountDate=paramMap.get("discountDate");
			if(CheckUtil.isEmpty(discountDate))
				throw new BusinessException("贴现申请日期不能为空");
			ticketInvite.setDiscountDate(DateUtil.getDate(discountDate));
			// Redeem and limit dates are required only for discount type 2; other types leave them
			// untouched.
			if(ticketInvite.getDiscountFlag()==2){
				String redeemDate=paramMap.get("redeemDate");
				if(CheckUtil.isEmpty(redeemDate))
					throw new BusinessException("约定赎回日期不能为空");
				ticketInvite.setRedeemDate(DateUtil.getDate(redeemDate));
				// getDayDiff(a, b) >= 0 is treated as "b not after a", so the redeem date must be
				// strictly later than the discount date; the limit check below uses > 0 and so
				// allows the limit date to equal the redeem date.
				if(DateUtil.getDayDiff(ticketInvite.getDiscountDate(),ticketInvite.getRedeemDate())>=0)
					throw new BusinessException("约定赎回日期必须晚于贴现申请日期");
				String limitDate=paramMap.get("limitDate");
				if(CheckUtil.isEmpty(limitDate))
					throw new BusinessException("赎回截止日期不能为空");
				ticketInvite.setLimitDate(DateUtil.getDate(limitDate));
				if(DateUtil.getDayDiff(ticketInvite.getRedeemDate(),ticketInvite.getLimitDate())>0)
					throw new BusinessException("赎回截止日期必须晚于约定赎回日期");
			}
			String transferType=paramMap.get("transferType");
			if(CheckUtil.isEmpty(transferType))
				throw new BusinessException("划款类型不能为空");
			ticketInvite.setTransferType(Integer.parseInt(transferType));
			String transferDay=paramMap.get("transferDay");
			if(CheckUtil.isEmpty(transferDay))
				throw new BusinessException("划款天数不能为空");
			ticketInvite.setTransferDay(Integer.parseInt(transferDay));
			String holidayDelay=paramMap.get("holidayDelay");
			if(CheckUtil.isEmpty(holidayDelay))
				throw new BusinessException("假日顺延天数不能为空");
			ticketInvite.setHolidayDelay(Integer.parseInt(holidayDelay));
			String discountRate=paramMap.get("discountRate");
			if(CheckUtil.isEmpty(discountRate))
				throw new BusinessException("贴现利率不能为空");
			ticketInvite.setDiscountRate(Double.parseDouble(discountRate));
			String discountMoney=paramMap.get("discountMoney");
			if(CheckUtil.isEmpty(discountMoney))
				throw new BusinessException("贴现利息不能为空");
			ticketInvite.setDiscountMoney(CheckUtil.getMoney(discountMoney));
			String interestType=paramMap.get("interestType");
			if(CheckUtil.isEmpty(interestType))
				throw new BusinessException("付息方式不能为空");
			ticketInvite.setInterestType(Integer.parseInt(interestType));
			String interestUser=paramMap.get("interestUser");
			if(CheckUtil.isEmpty(interestUser))
				throw new BusinessException("付息人不能为空");
			if(CheckUtil.isOverLength(interestUser, 200))
				throw new BusinessException("付息人超出长度");
			ticketInvite.setInterestUser(interestUser);
			String interestMoney=paramMap.get("interestMoney");
			if(CheckUtil.isEmpty(interestMoney))
				throw new BusinessException("付息金额不能为空");
			ticketInvite.setTotalMoney(CheckUtil.getMoney(interestMoney));
			//校验付息金额
			double checkMoneyValue=ticketInvite.getTotalMoney();
			if(ticketInvite.getInterestType()==2){
				//校验分次付息金额之和是否等于付息总金额
				int i=1;
				// Numbered splits are read as interestUser1, interestUser2, ... until the first
				// empty user; a gap such as 1 and 3 without 2 silently drops 3 and later entries.
				while(true){
					String interestUser1=paramMap.get("interestUser"+i);
					if(CheckUtil.isEmpty(interestUser1))
						break;
					if(CheckUtil.isOverLength(interestUser1, 200))
						throw new BusinessException("付息人超出长度");
					String interestMoney1=paramMap.get("interestMoney"+i);
					if(CheckUtil.isEmpty(interestMoney1))
						throw new BusinessException("付息金额不能为空");
					InterestDetail interestDetail=new InterestDetail();
					interestDetail.setInterestUser(interestUser1);
					interestDetail.setTotalMoney(CheckUtil.getMoney(interestMoney1));
					interestDetailList.add(interestDetail);
					checkMoneyValue+=interestDetail.getTotalMoney();
					i++;
				}
			}
			// The primary interestMoney plus every numbered split must equal discountMoney
			// exactly; the comparison is on doubles, so e.g. 0.1 + 0.2 against 0.3 fails unless
			// getMoney returns already-rounded values.
			if(checkMoneyValue!=ticketInvite.getDiscountMoney())
				throw new BusinessException("付息金额必须等于贴现利息");
			String realMoney=paramMap.get("realMoney");
			if(CheckUtil.isEmpty(realMoney))
				throw new BusinessException("实收金额不能为空");
			ticketInvite.setRealMoney(CheckUtil.getMoney(realMoney));
			String assignFlag=paramMap.get("assignFlag");
			if(CheckUtil.isEmpty(assignFlag))
				throw new BusinessException("可否转让不能为空");
			ticketInvite.setAssignFlag(Integer.parseInt(assignFlag));
			//贴现银行
			String accountCode=paramMap.get("accountCode");
			String accountName=paramMap.get("accountName");
			//入账账户
			String depositName=paramMap.get("depositName");
			if(CheckUtil.isEmpty(depositName))
				throw new BusinessException("入账账户不能为空");
			ticketInvite.setAccountCode(accountCode);//银行编码
			ticketInvite.setAccountName(accountName);//银行名称
			// When depositName is not the "(code)name" form built from the submitted bank fields,
			// it is taken as a free-typed account: it is stored as the code and the name is
			// blanked.
			if(!depositName.equals("("+accountCode+")"+accountName)){
				ticketInvite.setAccountCode(depositName);//银行编码
				ticketInvite.setAccountName("");//银行名称
			}
			//先删除已有的付息明细数据
	        ticketDao.removeInterestDetail(ticketInvite.getCorpCode(), ticketInvite.getInviteUUID());
	        //再把本次新增的付息明细数据存入数据库中
	        for(InterestDetail interestDetail : interestDetailList){
	        	interestDetail.setCorpCode(ticketInvite.getCorpCode());
	        	interestDetail.setDetailUUID(EntityUtil.getUUID());
	        	interestDetail.setInviteUUID(ticketInvite.getInviteUUID());
	        	interestDetail.setTargetUUID(ticketUUID);
	        	interestDetail.setTicketCode(ticketCode);
	        	ticketDao.insert(interestDetail);
	        }
        }
	}
}
