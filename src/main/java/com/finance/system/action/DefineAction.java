package com.finance.system.action;

import com.finance.common.action.CommonAction;
import com.finance.common.action.ExecuteAction;
import com.finance.common.bean.QueryBean;
import com.finance.common.bean.UserBean;
import com.finance.system.service.DefineService;
import com.finance.toolkit.EntityUtil;
import com.finance.toolkit.JsonUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 说 明：全局功能Action层
 */
@Controller
@RequestMapping("/system/define")
public class DefineAction extends CommonAction{

    /**
     * Injected by Spring and used by every handler that reads or writes definitions.
     */
    @Autowired
	private DefineService defineService;

	/**
	 * 功能：全局功能初始化页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The page only; the table data is loaded through /load.
		return forward("system/define/index");
	}
	
	/**
	 * 功能：加载全局功能信息
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/load")
	public ModelAndView load(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 1.将页面入参转换为查询对象
		QueryBean queryBean = getQueryBean(request);
		// 2.查询全局功能列表
		List<Map> dataList = defineService.queryDefineInfo(queryBean);
		// The value of the default_password entry is replaced with a fixed mask before the list is
		// written out, so the real default password never reaches the list response. The check
		// only matches the exact code default_password, so any other code keeps its value.
		for (Map map : dataList) {
			//获取defineCode
			String defineCode = EntityUtil.getStringValue(map, "defineCode");
			//判断是否是default_password
			if ("default_password".equals(defineCode)) {
				//直接改为******
				map.put("defineValue", "******");
			}
		}
		// 3.将查询结果和记录数量写入Json中
		JsonUtil.writeMapList(response, dataList, queryBean.getTotal());
		// 4.返回应答页面
		return null;
	}
	
	/**
	 * 功能：全局功能修改页面跳转
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/modify")
	public ModelAndView modify(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 1.将页面入参转换为查询对象
		QueryBean queryBean = getQueryBean(request);
		// 2.查询全局功能对象
		request.setAttribute("entityInfo", defineService.getDefineInfo(queryBean));
		// 3.返回应答页面
		return forward("system/define/modify");
	}
	
	/**
	 * 功能：修改全局功能信息
	 *
	 * @param request  请求数据
	 * @param response 应答数据
	 * @return ModelAndView 返回页面
	 */
	@RequestMapping("/modifyDefineInfo")
	public ModelAndView modifyDefineInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The parameter map goes straight to the service, so a masked value that the page sends
		// back would be stored as it is unless the service handles it.
		return new ExecuteAction() {
			@Override
			public void business(Map<String, String> paramMap, UserBean userBean) {
				// 1.将修改后的全局功能更新到数据库中
				defineService.modifyDefineInfo(paramMap, userBean);
			}
		}.execute(request, response);
	}

}
