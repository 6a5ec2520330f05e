/*
 * Returns warning tickets by passing the query bean to TicketDao.queryTicketReceive and returning
 * its list unchanged, inside a Spring transaction.
 */
package com.finance.ticket.service;

import com.finance.common.bean.QueryBean;
import com.finance.system.dao.DefineDao;
import com.finance.ticket.dao.TicketDao;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("ticketWarnService")
@Transactional
public class TicketWarnService {
	@Autowired
	private TicketDao ticketDao;
	@Autowired
	private DefineDao defineDao;
	
	/**
	 * 查询预警票据
	 * @param queryBean
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> queryWarnTicket(QueryBean queryBean) {
		List<Map> ticketList = ticketDao.queryTicketReceive(queryBean);
		return ticketList;
	}
	
}
