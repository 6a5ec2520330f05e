<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- a new collection (0), allocation (1) or position (2) bill: one bill per related account row with an amount (insert.do) --%>
<c:set var="type" value="${allocateType}" />
<c:set var="side" value="${type == 0 ? '归集' : (type == 1 ? '下拨' : '付款')}" />
<c:set var="other" value="${type == 0 ? '被归集' : (type == 1 ? '接收' : '收款')}" />
<form id="collectForm" style="padding:6px">
	<input type="hidden" name="allocateType" value="${type}" />
	<input type="hidden" name="rows" value="0" />
	<input type="hidden" name="allocateUnit" />
	<c:forEach items="collectAccount,collectName,collectBank,collectDepositCode,collectCanalCode,collectProvince,collectProvinceName,collectCity,collectCityName,collectCurrencyCode,collectCurrencyName,collectCurrencyFlag,attachName,attachFile" var="n"><input type="hidden" name="${n}" /></c:forEach>
	<table class="form-table" style="width:100%">
		<tr><td>${side}单位</td><td><input id="collectUnit" name="unitUUID" class="easyui-combotree" style="width:220px"
			data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),onChange:function(v){$('#collectForm [name=allocateUnit]').val(v);$('#collectAccountUUID').combobox('clear').combobox('reload',GetRealURL('system/query/queryCollectAccountMap.do?unitUUID='+v));}" /></td>
			<td>业务类型</td><td><input id="collectBusi" name="busiUUID" class="easyui-combotree" style="width:200px" data-options="url:GetRealURL('system/query/busiInfo.do')" /></td></tr>
		<tr><td>${side}账号</td><td><input id="collectAccountUUID" class="easyui-combobox" style="width:220px"
			data-options="valueField:'id',textField:'text',onSelect:function(r){LoadCollectAccount(r.id,r.text);}" /></td>
			<td colspan="2" id="collectInfo"></td></tr>
	</table>
	<table class="form-table" border="1" style="width:100%;border-collapse:collapse;margin:6px 0">
		<tr><th>${other}账号</th><th>户名</th><th>开户行</th><th>可用余额</th><th>金额</th><th>执行日期</th><th>加急</th></tr>
		<tbody id="relationRows"></tbody>
	</table>
	<table class="form-table" style="width:100%">
		<tr><td>用途</td><td><input name="tradeUsage" style="width:216px" /></td><td>附言</td><td><input name="postScript" style="width:196px" /></td></tr>
		<tr><td>备注</td><td colspan="3"><input name="tradeMemo" style="width:520px" /></td></tr>
		<tr><td>附件</td><td colspan="3"><input type="file" name="Filedata" onchange="UploadAttach('collectForm','allocate/collect/uploadAttach.do')" /></td></tr>
	</table>
	<div style="text-align:center;padding:8px">
		<a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('collectForm','allocate/collect/insert.do',function(){CloseDialog('billDialog');ReloadGrid('billGrid');})">提交审核</a>
	</div>
</form>
