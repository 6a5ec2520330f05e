<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改客商" style="main" script="list,holder" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<input type="hidden" name="custUUID" value="${entityInfo.custUUID}" />
		<%@ include file="form.jspf"%>
		<tr><td>合作单位</td><td colspan="3"><input name="workerUnit" class="easyui-combotree" style="width:520px" value="${entityInfo.unitUUID}"
			data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post'" /></td></tr>
		</table>
	</form>
	<div style="padding:4px 8px">新增账户（已有账户在“客户账户”中维护）</div>
	<%@ include file="../accounts.jspf"%>
	<div style="padding:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveHolder('editForm','accounts','business/customer/update.do',function(){if(window.Saved)Saved();})">保存</a></div>
</body>
</html>
