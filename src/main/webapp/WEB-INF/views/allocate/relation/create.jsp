<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- a new collect relation: unit, its collect account, then the accounts collected into it --%>
<form id="relationForm" style="padding:6px">
	<input type="hidden" name="collectAccountUUID" />
	单位 <input id="relationUnit" class="easyui-combotree" style="width:200px"
		data-options="url:GetRealURL('system/query/unitInfo.do?showUsage=1'),onChange:function(v){$('#relationCollect').combobox('clear').combobox('reload',GetRealURL('system/query/collectAccount.do?collectUnitUUID='+v));}" />
	归集账户 <input id="relationCollect" class="easyui-combobox" style="width:260px" data-options="valueField:'id',textField:'text',onSelect:function(r){LoadRelationAccounts(r.id);}" />
</form>
<%@ include file="accounts.jspf"%>
