/*
 * Abstract base for JSP tags that capture their body text instead of rendering it.
 * EVAL_BODY_BUFFERED makes the container buffer the body, doAfterBody stores it in bodyInfo, and
 * doEndTag then writes the markup built by the subclass's getTagInfo. Subclasses read the captured
 * text through getBodyInfo, so it is available only once doAfterBody has run.
 */
package com.finance.common.taglib;

import com.finance.toolkit.LogUtil;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * TAG基类<br>
 */
public abstract class BodyTag extends BodyTagSupport{
	
	private static final long serialVersionUID = -3227423229667464816L;
	
	private String bodyInfo;

	@Override
	public int doStartTag() throws JspException {
		// Buffering keeps the body out of the page output; its text is used only through bodyInfo.
		return BodyTagSupport.EVAL_BODY_BUFFERED;
	}
	
	@Override
	public int doEndTag() throws JspException{
		try{
    		JspWriter out = this.pageContext.getOut();
			out.print(getTagInfo());
			out.flush();
    	}catch(Exception e){
    		LogUtil.printStackTrace(e);
    	}
        return BodyTagSupport.EVAL_PAGE;
	}

	@Override
	public void doInitBody() throws JspException {
	}
	
	@Override
	public int doAfterBody() throws JspException{
		BodyContent bc = this.getBodyContent();
		// The body content can be null, for example when the container never buffered a body;
		// bodyInfo is then left as it was.
		if(bc !=null)
			bodyInfo = bc.getString();
		// SKIP_BODY stops the body after one evaluation, so bodyInfo holds the text of that single
		// pass.
		return BodyTagSupport.SKIP_BODY;
	}

	public String getInfo(String key){
		// Reads a request attribute and casts it to String, so a non-String value under that key
		// raises ClassCastException.
		return (String)pageContext.getRequest().getAttribute(key);
	}
	
	/**
     * 获取标签提示/默认信息
     * @return String
     * @throws Exception
     */
    public abstract String getTagInfo() throws Exception;

	public String getBodyInfo() {
		return bodyInfo;
	}
}
