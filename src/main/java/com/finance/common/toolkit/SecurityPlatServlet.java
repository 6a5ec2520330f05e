/*
 * A servlet whose init does nothing, so loading it has no effect.
 */
package com.finance.common.toolkit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Servlet implementation class SecurityPlatServlet  
*/
public class SecurityPlatServlet extends HttpServlet {

	private static final long serialVersionUID = -9021813496958964894L;

	/* (non-Javadoc)  
	 * @see javax.servlet.GenericServlet#init()  
	 */
	@Override
	public void init() throws ServletException {
	}
}
