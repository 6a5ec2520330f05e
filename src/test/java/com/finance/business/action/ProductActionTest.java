package com.finance.business.action;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;

public class ProductActionTest extends BusinessTestBase {

	/** The home view gets isShowProduct for its product entry; each click adds one to the signed-in user's own counter, not to the same user code's counter of another corp. */
	@Test
	public void productClicks() throws Exception {
		mvc.perform(get("/home.do").session(session)).andExpect(forwardedUrl("/WEB-INF/views/home.jsp"))
				.andExpect(request().attribute("isShowProduct", CoreMatchers.notNullValue()));
		// The same user code under corp "manager" starts at 50 and must stay there. The id is the
		// last (up to) eight characters of key plus 100000000, so key must end in digits.
		jdbc.update("insert into bus_product_click (clickUUID, clickCount, corpCode, userCode) values (?, 50, 'manager', 'bustest')",
				Integer.valueOf(key.substring(Math.max(0, key.length() - 8))) + 100000000);
		// The first click makes sure the user's own row exists before it is read.
		ok(call("/business/product/cumulative.do"));
		String count = "select clickCount from bus_product_click where corpCode='cgnb_0001' and userCode='bustest'";
		int before = number(count);
		ok(call("/business/product/cumulative.do"));
		Assert.assertEquals(before + 1, number(count));
		Assert.assertEquals(50, number("select max(clickCount) from bus_product_click where corpCode='manager' and userCode='bustest'"));
	}
}
