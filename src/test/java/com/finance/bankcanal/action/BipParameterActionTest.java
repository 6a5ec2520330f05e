/*
 * Signs in as the cgnb admin and works on channel 9102's timeout parameter. The list filtered by
 * name must show the 9102 node and that parameter but not the IP one. A change must store the
 * value and add one row to cms_synchron_info. A 201-character value is refused and leaves the
 * stored value unchanged.
 */
package com.finance.bankcanal.action;

import com.finance.system.action.OrganisationTestBase;

import org.junit.Assert;
import org.junit.Test;

/** The bank platform's channel parameters, by channel, and their change with a sync row for the bank front-end. */
public class BipParameterActionTest extends OrganisationTestBase {

	@Test
	public void channelParameters() throws Exception {
		session = login("cgnb", "", "admin");
		String tree = post("/bankcanal/parameter/load.do", "page", "1", "defineName", "超时");
		Assert.assertTrue(tree, tree.contains("\"nodeUUID\":\"9102\"") && tree.contains("cgnb_9102_timeout") && !tree.contains("cgnb_9102_ip"));
		Assert.assertTrue(page("/bankcanal/parameter/modify.do?id=cgnb_9102_timeout").endsWith("bankcanal/parameter/modify.jsp"));
		// The sync count is read before the change, so the later check is relative to rows already
		// there.
		String syncs = value("select count(*) from cms_synchron_info where linkUUID='cgnb_9102_timeout'").toString();
		ok(post("/bankcanal/parameter/update.do", "linkUUID", "cgnb_9102_timeout", "defineValue", key));
		Assert.assertEquals(key, value("select defineValue from cms_bank_config where linkUUID='cgnb_9102_timeout'"));
		Assert.assertEquals(Integer.parseInt(syncs) + 1, Integer.parseInt(value("select count(*) from cms_synchron_info where linkUUID='cgnb_9102_timeout'").toString()));
		refused(post("/bankcanal/parameter/update.do", "linkUUID", "cgnb_9102_timeout", "defineValue", new String(new char[201]).replace('\0', '9')), "参数内容");
		Assert.assertEquals(key, value("select defineValue from cms_bank_config where linkUUID='cgnb_9102_timeout'"));
	}
}
