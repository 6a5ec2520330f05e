/*
 * Abstract base for JSP tags that render their whole output at the end of the tag. Subclasses
 * supply the markup through getTagInfo, and doEndTag writes it to the page. The two helpers give
 * subclasses the logged-in user bean from the session and the context path with a trailing slash.
 */
package com.finance.common.taglib;

import com.finance.common.bean.UserBean;
import com.finance.toolkit.LogUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * TAG基类<br>
 */
public abstract class BaseTag extends TagSupport{

	private static final long serialVersionUID = -5209456194353119773L;

	@Override
    public int doStartTag() throws JspException {
    	// The body is included directly, so any JSP content inside the tag is rendered before the
    	// generated markup.
    	return TagSupport.EVAL_BODY_INCLUDE;
    }

    @Override
    public int doEndTag() throws JspException {
    	// If getTagInfo throws, print is never reached, so nothing is written for this tag; the
    	// error is only logged and the rest of the page still renders.
    	try{
    		JspWriter out = this.pageContext.getOut();
			out.print(getTagInfo());
			out.flush();
    	}catch(Exception e){
    		LogUtil.printStackTrace(e);
    	}
        return TagSupport.EVAL_PAGE;
    }

    /**
     * 获取标签提示/默认信息
     * @return String
     * @throws Exception
     */
    public abstract String getTagInfo() throws Exception;

    public UserBean getUserBean()throws Exception{
		// Returns null when the session holds no "LoginUserInfo" attribute; ComboGridTag checks
		// for this before reading paging defaults.
		return (UserBean)this.pageContext.getSession().getAttribute("LoginUserInfo");
	}

    public String getBase()throws Exception{
    	HttpServletRequest request = (HttpServletRequest)this.pageContext.getRequest();
	    // For an application deployed at "/app" this yields "/app/"; at the root context it yields
	    // "/".
	    String base = request.getContextPath()+"/";
	    return base;
    }
}
