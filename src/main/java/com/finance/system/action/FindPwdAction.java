package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.system.entity.UserInfo;
import com.finance.system.service.FindPwdService;
import com.finance.system.toolkit.DesUtils;
import com.finance.toolkit.CheckUtil;
import com.finance.toolkit.ConfigUtil;
import com.finance.toolkit.JedisUtil;
import com.finance.toolkit.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * One endpoint does two jobs. With both sign and yzm present it checks a reset link; otherwise it
 * sends the reset email.
 */
@Controller
@RequestMapping("/system/findpwd")
public class FindPwdAction extends CommonAction {

	@Autowired
	private FindPwdService findPwdService;

	/**
	 * 功能：忘记密码发送邮件
	 *
	 * @param request   请求数据
	 * @param response  应答数据
	 * @return ModelAndView  返回页面
	 */
	@RequestMapping("/sendEmail")
	public ModelAndView manage(HttpServletRequest request,HttpServletResponse response) throws Exception {
		//1.忘记密码链接地址中UUID
		String userUUID = request.getParameter("sign");
		//2.忘记密码验证码
		String returnYZM = request.getParameter("yzm");
		//3.判断验证码是否为空
		if(CheckUtil.isNotEmpty(returnYZM)&&CheckUtil.isNotEmpty(userUUID)){
	        //4.根据uuid解密后查询用户信息
            UserInfo userInfo = findPwdService.queryUser(new DesUtils().decrypt(userUUID));
			//5.判断用户信息是否为空
			if(userInfo==null){
				// The same message is used for an unknown user and for a wrong code, so the
				// response does not show which check failed.
				request.setAttribute("error","验证失败！");
				return forward("findpwd");
			}
			//6.缓存中获取存储的验证码
			Long yzm = (Long)JedisUtil.get("yzm",userUUID);
			//7.判断验证码是否过期
			if(yzm==null){
				// A null cache entry means the stored code has expired or was never stored for
				// this sign.
				request.setAttribute("error","该链接已失效！");
				return forward("findpwd");
			}
            //8.判断验证码是否正确
			if(!yzm.toString().equals(returnYZM)){
				request.setAttribute("error","验证失败！");
				return forward("findpwd");
			}
			request.setAttribute("success","验证成功！");
			//获取邮箱，加*号
			String userEmail = userInfo.getUserEmail();
			userEmail= userEmail.substring(0,3)+"*****"+userEmail.substring(userEmail.indexOf("@"),userEmail.length());
			request.setAttribute("userEmail",userEmail);
			//用户id
			request.setAttribute("id",new DesUtils().encrypt(userInfo.getUserUUID().toString()));
			return forward("findpwd");
		}
		// This is the email-sending branch. All request parameters are copied with their values
		// trimmed, and this endpoint's URL on this server (config.xml currentHost, not the request's
		// Host header) is added under the key url.
		try {
			//1.将页面入参转换为查询对象
			Map<String, String> paramMap = new HashMap<String, String>();
			Iterator<String> itr = request.getParameterMap().keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				String value = request.getParameter(key);
				if (value != null) {
					value = value.trim();
				}
				paramMap.put(key, value);
			}
			String url = request.getScheme() + "://" + ConfigUtil.getConfigByName("currentHost") + request.getContextPath() + request.getServletPath();
			paramMap.put("url",url);
			//2.发送邮件忘记密码链接
			findPwdService.sendEmail(paramMap);
			//3.返回成功信息
			JsonUtil.writeSuccess(response,"邮件发送成功！");
		} catch (Exception e) {
			// The exception message is returned to the client as the failure text.
			JsonUtil.writeFailure(response, e.getMessage());
		}
		// 返回应答页面
		return null;
	}

	/**
	 * 功能：忘记密码修改密码
	 *
	 * @param request   请求数据
	 * @param response  应答数据
	 * @return ModelAndView  返回页面
	 */
	@RequestMapping("/changePwd")
	public ModelAndView changePwd(HttpServletRequest request,HttpServletResponse response) {
			//1.密码
			String newPwd = request.getParameter("newPwd");
			//2.重复密码
            String oldPwd = request.getParameter("oldPwd");
			//3.用户Id
		    String uuid = request.getParameter("id");
			// The service receives the new password, the repeated password and the encrypted user
			// id, and it reports any rejection by throwing an exception.
			try {
				//4.修改用戶密码
				findPwdService.changePwd(newPwd,oldPwd,uuid);
			} catch (Exception e) {
				JsonUtil.writeFailure(response, e.getMessage());
				return null;
			}
			//5.返回成功信息
		    JsonUtil.writeSuccess(response,"密码修改成功！");
		return null;
	}
}
