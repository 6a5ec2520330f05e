/*
 * Covers orders filled in on template models. approvedModel creates and passes a fresh model
 * before every test, so orders can be inserted on it. An order waits at 10 and passes to 50; a
 * returned one sits at 20 and goes back to 10 when updated. A cancelled then voided order ends at
 * 40. submitOrder fills the model's two fields and reads back the newest order code.
 */
package com.finance.template.action;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Template orders: forms filled in on an approved model and approved under busi 112. */
public class TemplateOrderActionTest extends TemplateTestBase {

	/**
	 * Model created and passed again before each test.
	 */
	private String tableCode;

	@Before
	public void approvedModel() throws Exception {
		tableCode = createModel();
		// The pass answer is not checked; if the pass did not happen, inserts on this model would
		// be refused like the unapproved model near the end of templateOrders.
		postFor(admin, "/system/task/pass.do", "billCode", tableCode);
	}

	private String submitOrder(String name) throws Exception {
		// Only name and days are sent, the two fields createModel defines, with days fixed at 2.
		assertThat(postFor(admin, "/template/order/insert.do", "tableCode", tableCode, "fieldCode_1", "name", "fieldValue_1", name,
				"fieldCode_2", "days", "fieldValue_2", "2"), containsString("\"success\":\"true\""));
		// The order code is read back as this model's newest order; sorting by orderCode as well
		// breaks ties between orders with the same createDate.
		return one("select orderCode from tpl_order_info where corpCode='cgnb_0001' and tableCode=? order by createDate desc, orderCode desc limit 1",
				tableCode);
	}

	@Test
	public void templateOrders() throws Exception {
		// The create page receives the model's fields as a JSON string under fieldList in the
		// entityInfo attribute.
		Map<?, ?> model = (Map<?, ?>) mvc.perform(get("/template/order/createOrder.do").param("tableCode", tableCode).session(admin))
				.andExpect(forwardedUrl("/WEB-INF/views/template/order/createOrder.jsp")).andReturn().getRequest().getAttribute("entityInfo");
		assertThat((String) model.get("fieldList"), containsString("\"fieldCode\":\"days\""));
		String orderCode = submitOrder("张三");
		assertEquals("10", status("tpl_order_info", "orderCode", orderCode));
		// an approved order is marked approved and listed among the approved ones
		assertThat(postFor(admin, "/system/task/pass.do", "billCode", orderCode), containsString("审核通过"));
		assertEquals("50", status("tpl_order_info", "orderCode", orderCode));
		assertThat(postFor(admin, "/template/order/loadOrder.do", "rows", "500"), containsString(orderCode));
		Map<?, ?> order = (Map<?, ?>) mvc.perform(get("/template/order/detail.do").param("orderCode", orderCode).session(admin))
				.andReturn().getRequest().getAttribute("entityInfo");
		// The detail view's fieldList carries the name value submitted for this order.
		assertThat((String) order.get("fieldList"), containsString("\"fieldValue\":\"张三\""));
		// a model that is not approved takes no orders
		assertThat(postFor(admin, "/template/order/insert.do", "tableCode", createModel(), "fieldCode_1", "name", "fieldValue_1", "x"),
				containsString("当前模板无效"));
	}

	@Test
	public void returnedOrderIsFilledInAgainAndACancelledOneVoided() throws Exception {
		// Two orders on one model; each submitOrder call returns the code of the order it just
		// inserted.
		String returned = submitOrder("李四"), cancelled = submitOrder("王五");
		postFor(admin, "/system/task/back.do", "billCode", returned, "auditOpinion", "日期不对");
		assertEquals("20", status("tpl_order_info", "orderCode", returned));
		// Updating the returned order replaces the stored name value, as checked below, and puts
		// the order back to waiting at 10.
		assertThat(postFor(admin, "/template/order/update.do", "orderCode", returned, "fieldCode_1", "name", "fieldValue_1", "李四四",
				"fieldCode_2", "days", "fieldValue_2", "3"), containsString("\"success\":\"true\""));
		assertEquals("10", status("tpl_order_info", "orderCode", returned));
		// After resubmission, the order's load no longer shows the returned state.
		assertThat(postFor(admin, "/template/order/load.do", "orderCode", returned), not(containsString("审核打回")));
		assertEquals("李四四", one("select fieldValue from tpl_order_value where corpCode='cgnb_0001' and orderCode=? and fieldCode='name'", returned));
		// once cancelled the order has no running flow left, and voiding it still succeeds
		assertThat(postFor(admin, "/template/order/manage.do", "code", cancelled, "type", "cancel"), containsString("\"success\":\"true\""));
		assertThat(postFor(admin, "/template/order/manage.do", "code", cancelled, "type", "delete"), containsString("\"success\":\"true\""));
		assertEquals("40", status("tpl_order_info", "orderCode", cancelled));
	}
}
