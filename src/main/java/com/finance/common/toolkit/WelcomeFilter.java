/*
 * Gatekeeps every request before it reaches the application. A URI with no dot is forwarded to
 * index.do, and a dotted URI not ending in .do passes straight through. A .do URI passes if it
 * matches the shared ignore list, or if the session holds a LoginUserInfo user whose session ID
 * matches the one recorded through JedisUtil. Otherwise an HTML countdown page is written and the
 * chain stops. init fills the static ignore list and must run before doFilter reads it.
 */
package com.finance.common.toolkit;

import com.finance.common.bean.UserBean;
import com.finance.toolkit.JedisUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WelcomeFilter implements Filter {


	/**
	 * Holds substrings that let a .do URI skip the login and kick-out checks. The list is static,
	 * so every instance of this filter shares it, and init fills it once.
	 */
	private static List<String> ignoreURL;

	@Override
	public void destroy(){
		
	}
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		// 1.确认URI
		String uri = req.getRequestURI();

		//过滤掉静态文件
		
		if(uri.indexOf(".")>-1){//双重过滤
			// A dotted URI that does not end in .do, such as /ctx/js/app.js, goes to the else
			// branch and passes through untouched.
			if(uri.endsWith(".do")){//程序级过滤 
				boolean success = false;
				for(String ignore : ignoreURL){
					// A match can fall anywhere in the URI, so /ctx/weixin/pay.do passes because
					// of /weixin/. A URI containing a semicolon never matches and always gets the
					// session checks.
					if(uri.indexOf(";")<0 && uri.indexOf(ignore)>-1){
						success = true;
						break;
					}
				}
				
				if(success){
					chain.doFilter(request, response);
					return;
				}
				
				//判断用户登陆信息
				UserBean userBean = (UserBean)req.getSession().getAttribute("LoginUserInfo");
				// With no LoginUserInfo attribute, a timeout page is written and the chain is not
				// continued.
				if(userBean == null){
					System.out.println("当前账号会话超时，请重新登陆！  ");
					StringBuffer html = new StringBuffer();
					html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
					html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
					html.append("<head>");
					html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
					html.append("</head>");
					html.append("<body>");
					html.append("<center><img src='"+req.getContextPath()+"/images/500.jpg' /></center>");
					html.append("<center><b><font color='red'>您的账号已经会话超时，<span id=\"waitTime\"><font size=+1>5</font></span> 秒后自动跳转到首页！</font></b></center>");
					html.append("<script type='text/javascript'>");
					// The span starts at 5 and remainTime at 4. Each tick shows remainTime and
					// then decrements it, so the ticks show 4, 3, 2, 1, 0. On the fifth tick
					// remainTime reaches -1 and the top window is sent to logout.do.
					html.append("var remainTime = 4;");
					html.append("function showWaitTime(){");
					html.append("  document.getElementById(\"waitTime\").innerHTML = \"<font size='+1'>\"+(remainTime--)+\"</font>\";");
					html.append("  if(remainTime < 0 ){window.top.location.href='"+req.getContextPath()+"/logout.do';}");
					html.append("}");
					html.append("window.setInterval(showWaitTime, 1000);");
					html.append("</script>");
					html.append("</body>");
					html.append("</html>");
					// The encoding is set before getWriter is called, because the writer's charset
					// is fixed once it is obtained.
					res.setCharacterEncoding("UTF-8");
					res.getWriter().write(html.toString());
					return;	
				}
			
				//判断是否被踢出
				String currentSessionID = req.getSession().getId();
				// The lookup key joins the corp and user codes with an underscore: corp A01 and
				// user u7 give A01_u7.
				String checkSessionID = (String) JedisUtil.get("current_loginer_session",userBean.getCorpCode()+"_"+userBean.getUserCode());
				// The request is blocked only when a recorded ID exists and differs from this
				// session's ID. With no record, the request continues.
				if(checkSessionID != null && !checkSessionID.equals(currentSessionID)){
					System.out.println("您的账号"+userBean.getUserCode()+"已在别处上线，请确定账号是否安全！  ");
					StringBuffer html = new StringBuffer();
					html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
					html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">");
					html.append("<head>");
					html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
					html.append("</head>");
					html.append("<body>");
					html.append("<center><img src='"+req.getContextPath()+"/images/500.jpg' /></center>");
					html.append("<center><b><font color='red'>您的账号"+userBean.getUserCode()+"已在别处登录，<span id=\"waitTime\"><font size=+1>5</font></span> 秒后自动跳转登录界面！</font></b></center>");
					html.append("<script type='text/javascript'>");
					html.append("var remainTime = 4;");
					html.append("function showWaitTime(){");
					html.append("  document.getElementById(\"waitTime\").innerHTML = \"<font size='+1'>\"+(remainTime--)+\"</font>\";");
					html.append("  if(remainTime < 0 ){window.top.location.href='"+req.getContextPath()+"/logout.do';}");
					html.append("}");
					html.append("window.setInterval(showWaitTime, 1000);");
					html.append("</script>");
					html.append("</body>");
					html.append("</html>");
					res.setCharacterEncoding("UTF-8");
					res.getWriter().write(html.toString());
					return;	
				}
				
				chain.doFilter(request, response);				
			}else{
				chain.doFilter(request, response);
			}		
		}else{
			// A path ending in / forwards to the relative index.do, which resolves against the
			// request path: /ctx/app/ gives /ctx/app/index.do. Any other path forwards to
			// /index.do at the context root.
			if(uri.endsWith("/")){//容器过滤 
				//传到index方法
				req.getRequestDispatcher("index.do").forward(req, res);	
			}else{
				//传到index方法
				req.getRequestDispatcher("/index.do").forward(req, res);	
			}
		}
		
	}

	/**
	 * 初始化无需登录校验的URL列表
	 */
	
	public void init(FilterConfig config) throws ServletException {
		// The null check keeps the entries from being added again if init runs more than once,
		// because the list is static.
		if(ignoreURL==null){
			ignoreURL = new ArrayList<String>();
			ignoreURL.add("/login.do");
			ignoreURL.add("/logout.do");
			ignoreURL.add("/timeout.do");
			ignoreURL.add("/wechat.do");
			ignoreURL.add("/CommonOAuth.do");
			ignoreURL.add("/main.do");
			ignoreURL.add("/logoImg.do");
			ignoreURL.add("/system/query/");
			ignoreURL.add("/weixin/");
			ignoreURL.add("/wx/");
			
			
			ignoreURL.add("/getImage");
			ignoreURL.add("/findpwd");
			ignoreURL.add("/system/findpwd/");
			
			ignoreURL.add("/sso.do");
			// 应用服务器之间的附件同步（HttpAttachUtil）
			ignoreURL.add("/common/attachutil/");
			// 移动端退出后转到的登录页
			ignoreURL.add("/adapt/index.do");
		}
		
	}

}
