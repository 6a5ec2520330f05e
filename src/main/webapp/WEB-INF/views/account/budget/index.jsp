<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="交易明细挂接预算" style="main" script="list" />
</head>
<body style="margin:0">
	<div id="toolbar" style="padding:4px">
		<form id="queryForm">
			收支 <select name="tradeSign"><option value="">全部</option><option value="0">收入</option><option value="1">支出</option></select>
			开户单位 <input name="unitUUID" class="easyui-combotree" style="width:140px" data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1')">
			账号 <input name="accountCode" style="width:130px">
			交易日期 <input name="beginDate" class="easyui-datebox" style="width:110px" value="${entityInfo.beginDate}">
			至 <input name="endDate" class="easyui-datebox" style="width:110px" value="${entityInfo.endDate}">
			金额 <input name="minMoney" style="width:80px"> 至 <input name="maxMoney" style="width:80px">
			<f:button name="查询" icon="icon-search" click="QueryGrid('grid','queryForm')" />
		</form>
		<f:button name="挂接预算" icon="icon-edit" click="OpenAttach()" />
		<f:button name="挂接信息" icon="icon-tip" click="OpenRow('挂接信息','account/budget/handleSuccess.do')" />
		<f:button name="详情" icon="icon-search" click="OpenRow('交易明细详情','account/budget/detail.do')" />
	</div>
	<f:table id="grid" url="account/budget/load.do" pagination="true" toolbar="#toolbar" />
		<th data-options="field:'tradeTime',width:130">交易时间</th>
		<th data-options="field:'unitName',width:110">开户单位</th>
		<th data-options="field:'accountCode',width:130">本方账号</th>
		<th data-options="field:'otherAccount',width:130">对方账号</th>
		<th data-options="field:'otherName',width:130">对方户名</th>
		<th data-options="field:'tradeName',width:50">收支</th>
		<th data-options="field:'tradeMoney',width:100,align:'right'">交易金额</th>
		<th data-options="field:'tradeSummary',width:120">摘要</th>
		<th data-options="field:'subjectCode',width:90">预算科目</th>
	<f:table id="grid" end="true" enableColumnConfig="true" />
	<div id="attachDialog" class="easyui-dialog" style="width:420px;height:200px;padding:8px" data-options="closed:true,modal:true,title:'挂接预算'">
		<form id="attachForm">
			<input type="hidden" name="detailCode">
			<table class="form-table">
				<tr><td>预算单位</td><td><input id="attachUnit" name="unitCode" class="easyui-combotree" style="width:220px"
					data-options="url:GetRealURL('system/query/unitInfoByCode.do?showUsage=1'),onChange:LoadSubjects"></td></tr>
				<tr><td>预算科目</td><td><input id="attachSubject" name="subjectCode" class="easyui-combotree" style="width:220px"></td></tr>
			</table>
		</form>
		<div style="text-align:center"><f:button name="保存" icon="icon-save" plain="false"
			click="SubmitForm('attachForm','account/budget/updateAccountInfo.do',function(){ $('#attachDialog').dialog('close'); ReloadGrid('grid'); })" /></div>
	</div>
	<div id="dialog" style="width:640px;height:400px;padding:6px"></div>
	<script type="text/javascript">
		var AttachRow = null;
		function OpenRow(title, url) {
			var row = SelectedRow('grid');
			if (row) OpenDialog('dialog', title, url + '?detailCode=' + row.detailCode + '&inviteUUID=' + row.detailCode + '&tradeSign=' + row.tradeSign);
		}
		/* the subjects of the chosen unit for the sign of the chosen transaction */
		function LoadSubjects(unitCode) {
			$('#attachSubject').combotree('clear').combotree('reload', GetRealURL('account/budget/unitSubjectInfo.do?unitCode='
				+ encodeURIComponent(unitCode) + '&tradeSign=' + (AttachRow ? AttachRow.tradeSign : '')));
		}
		function OpenAttach() {
			AttachRow = SelectedRow('grid');
			if (!AttachRow) return;
			$('#attachForm [name=detailCode]').val(AttachRow.detailCode);
			$('#attachUnit').combotree('setValue', AttachRow.unitCode);
			$('#attachDialog').dialog('open');
		}
	</script>
</body>
</html>
