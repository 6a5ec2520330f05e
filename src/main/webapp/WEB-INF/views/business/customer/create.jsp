<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="新增客商" style="main" script="list,holder" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<%@ include file="form.jspf"%>
		<tr><td>合作单位</td><td colspan="3"><input name="workerUnit" class="easyui-combotree" style="width:520px"
			data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post',multiple:true,multivalue:false" /></td></tr>
		</table>
	</form>
	<%@ include file="../accounts.jspf"%>
	<div style="padding:8px"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SaveHolder('editForm','accounts','business/customer/insert.do',function(){if(window.Saved)Saved();})">保存</a></div>
	<script type="text/javascript">AddAccountRow('accounts', false);</script>
</body>
</html>
