/*
 * Serves the generic template data grid: query copies every request parameter into a map, asks
 * TemplateService for the data rows and for the column list of the view named by _current_view,
 * and writes both as one JSON-shaped text body. The paging values total, page and count are echoed
 * from the _current_total, _current_page and _current_count parameters when present, with
 * toJsonNumber deciding how each is written. execute passes the same kind of parameter map to
 * TemplateService.execute and reports the outcome through JsonUtil's success and failure writers.
 * Both handlers write straight to the response and return null.
 */
package com.finance.template.action;

import com.finance.common.action.CommonAction;
import com.finance.exception.BusinessException;
import com.finance.template.service.TemplateService;
import com.finance.toolkit.JsonUtil;
import com.finance.toolkit.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 功能模板数据查询与处理
 */
@Controller
@RequestMapping(value = "/template")
public class TemplateAction extends CommonAction {

	/**
	 * Injected by Spring; query and execute both delegate all data access and processing to it.
	 */
	@Autowired
	private TemplateService templateService;

	/**
	 * 初始化页面
	 */
	@RequestMapping(value = "/index")
	public ModelAndView index(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return forward("template/index");
	}

	/**
	 * 查询数据
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping(value = "/query")
	public ModelAndView query(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Each key keeps only the value returned by getParameter, so a parameter sent several
		// times contributes a single value.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		Iterator<String> itr = request.getParameterMap().keySet().iterator();

		while (itr.hasNext()) {

			String key = itr.next();
			String value = request.getParameter(key);
			paramMap.put(key, value);
			// Every parameter, including any sensitive field, is echoed to standard output for
			// each request.
			System.out.println("传递参数：key=" + key + " value=" + value);
		}

		// 数据查询
		List<Map> dataList = templateService.query(paramMap);
		// The column list comes from the _current_view parameter; if it is absent, null is passed
		// to field().
		List<Map> viewList = templateService.field((String) paramMap
				.get("_current_view"));

		/** 拼接例如如下格式的数据集信息 */
		/*
		 * { total:10, page:1, count:2, head:[ {id:'code', name:'name'} ],
		 * rows:[ {id:'000001', name:'aaaaaaa'}, {id:'000002', name:'bbbbbbb'} ] }
		 */

		StringBuffer info = new StringBuffer();

		info.append("{");

		// A non-empty _current_total overrides the row count; otherwise total falls back to the
		// number of rows returned, e.g. 3 rows gives "total":3.
		String currentTotal = (String) paramMap.get("_current_total");

		if ((currentTotal != null) && (!"".equals(currentTotal))) {

			// Digit strings go out as bare numbers, anything else through JsonUtil.toJson, so "25"
			// yields 25 and "abc" does not appear unquoted.
			info.append("\"total\":").append(toJsonNumber(currentTotal)).append(",");

		} else {

			int recordSize = 0;

			if (dataList != null) {

				recordSize = dataList.size();
			}

			info.append("\"total\":").append(recordSize).append(",");
		}

		String currentPage = (String) paramMap.get("_current_page");

		if ((currentPage != null) && (!"".equals(currentPage))) {

			info.append("\"page\":").append(toJsonNumber(currentPage)).append(",");

		} else {

			// Without _current_page the page defaults to 1.
			info.append("\"page\":").append(1).append(",");
		}

		String currentCount = (String) paramMap.get("_current_count");

		if ((currentCount != null) && (!"".equals(currentCount))) {

			info.append("\"count\":").append(toJsonNumber(currentCount)).append(",");

		} else {

			// Without _current_count the page size defaults to 10.
			info.append("\"count\":").append(10)
					.append(",");
		}

		info.append("\"head\":[");

		// A null or empty view list still yields a valid empty "head":[] array.
		if ((viewList != null) && (viewList.size() > 0)) {

			for (int i = 0; i < viewList.size(); i++) {

				// The comma goes before every element except the first, so no trailing comma
				// appears.
				if (i > 0) {
					info.append(",");
				}

				Map viewMap = viewList.get(i);

				// fieldCode and fieldName are appended inside quotes as they are, without passing
				// through JsonUtil.
				info.append("{\"id\":\"").append(
						(String) viewMap.get("fieldCode"));
				info.append("\",\"name\":\"").append(
						(String) viewMap.get("fieldName"));
				info.append("\"}");
			}
		}

		info.append("],");
		info.append("\"rows\":[");

		for (int i = 0; i < dataList.size(); i++) {

			Map entity = dataList.get(i);

			if (i > 0) {
				info.append(",");
			}

			info.append("{");

			// 遍历Map中的数据
			int addIndex = 0;
			// Columns come out in the row map's own key order, and each row carries all of its
			// keys, not just those listed in head.
			Iterator itrColumn = entity.keySet().iterator();

			while (itrColumn.hasNext()) {

				String column = (String) itrColumn.next();

				if (addIndex > 0) {

					info.append(",");
				}

				// Values go through JsonUtil.toJson, while the column name is quoted as it is.
				info.append("\"" + column + "\":"
						+ JsonUtil.toJson(entity.get(column)));
				addIndex++;
			}

			info.append("}");
		}

		info.append("]");
		info.append("}");

		try {

			// The JSON text is sent as text/plain in UTF-8; a write failure is logged and the
			// handler still returns null.
			response.setContentType("text/plain;charset=UTF-8");
			response.getWriter().write(info.toString());

		} catch (Exception e) {

			LogUtil.printStackTrace(e);
		}

		// Returning null means no view is rendered; the body written above is the whole response.
		return null;
	}

	/**
	 * 数值参数原样输出，其它内容按JSON字符串输出
	 */
	private static String toJsonNumber(String value) {

		// Only an optional minus followed by digits counts as a number: "-5" passes, while "1.5",
		// "+3" and "1e3" go to JsonUtil.toJson.
		if (value.matches("-?\\d+")) {
			return value;
		}

		return String.valueOf(JsonUtil.toJson(value));
	}

	/**
	 * 处理请求
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@RequestMapping(value = "/execute")
	public ModelAndView execute(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Parameters are gathered inside the try so that any failure, even while reading them, is
		// reported as a failure response.
		try {

			Map<String, Object> paramMap = new HashMap<String, Object>();
			Iterator<String> itr = request.getParameterMap().keySet()
					.iterator();

			while (itr.hasNext()) {

				String key = itr.next();
				String value = request.getParameter(key);
				paramMap.put(key, value);
				System.out.println("传递参数：key=" + key + " value=" + value);
			}

			// 处理请求
			templateService.execute(paramMap);

		} catch (BusinessException e) {
			// BusinessException is caught before the general case, so its message goes to the
			// client as it is and no stack trace is logged.
			JsonUtil.writeFailure(response, e.getMessage());

			return null;

		} catch (Exception e) {

			LogUtil.printStackTrace(e);

			// A wrapped exception reports its cause's message; for example, a wrapper around an
			// exception with message "x" yields the failure text "异常信息：x".
			Throwable cause = (e.getCause() != null) ? e.getCause() : e;
			JsonUtil.writeFailure(response,
					"异常信息：" + cause.getMessage());

			return null;
		}

		// Reached only when execute returned without throwing.
		JsonUtil.writeSuccess(response, "操作成功！");
		return null;
	}
}
