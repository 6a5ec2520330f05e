<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="预算执行录入" style="main" script="list,budget" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" style="padding:4px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<tr><td>预算单位</td><td><input id="unitUUID" name="unitUUID" style="width:200px" /></td>
				<td>预算科目</td><td><input id="subjectUUID" name="subjectUUID" style="width:200px" /></td></tr>
			<tr><td>执行日期</td><td><input type="date" name="executeDate" onchange="Balance()" /></td>
				<td>执行金额</td><td><input name="executeMoney" style="width:120px" /> <span id="balance" style="color:#888"></span></td></tr>
			<tr><td>单据号</td><td><input name="billCode" style="width:160px" /></td>
				<td>单据类型</td><td><select name="billType"><option value="7">系统外执行录入</option><option value="1">转账支付</option><option value="2">员工工资</option>
					<option value="3">员工报销</option><option value="4">开立票据</option><option value="5">背书办理</option></select></td></tr>
			<tr><td>收支属性</td><td><select name="billSign"><option value="1">支出</option><option value="0">收入</option></select></td>
				<td>客户名称</td><td><input name="customerName" style="width:160px" /></td></tr>
			<tr><td></td><td colspan="3"><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','budget/execute/insert.do',function(){Reload();Balance();})">保存</a></td></tr>
		</table>
	</form>
	</div>
	<%@ include file="list.jspf" %>
	<script type="text/javascript">
		$(function() {
			$('#unitUUID').combotree({ url: GetRealURL('system/query/unitInfo.do?showUsage=1&showManage=1'), onChange: function(v) {
				$('#subjectUUID').combotree('clear').combotree('reload', GetRealURL('budget/unit/detail.do?pageType=load&unitUUID=' + v)); } });
			$('#subjectUUID').combotree({ onChange: Balance });
		});
		/* what is left of the subject's budget on the execute date: budget + addition - executed - in transit */
		function Balance() {
			var f = $('#editForm'), unit = $('#unitUUID').combotree('getValue'), subject = $('#subjectUUID').combotree('getValue'), date = f.find('[name=executeDate]').val();
			if (!unit || !subject || !date) { $('#balance').text(''); return; }
			$.post(GetRealURL('budget/subject/budgetExecuteBalance.do'), { unitUUID: unit, subjectUUID: subject, executeDate: date }, function(text) {
				var list = typeof text == 'string' ? $.parseJSON(text || '[]') : text, c = (list && list[0]) || null;
				$('#balance').text(c ? '可用预算 ' + Money(c.budgetMoney + c.additionMoney - c.confirmMoney - c.transitMoney) : '无预算');
			});
		}
	</script>
</body>
</html>
