<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改业务" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="busiUUID" value="${fn:escapeXml(entityInfo.busiUUID)}" />
			<input type="hidden" name="modifyFlag" value="1" />
			<input type="hidden" name="flag" value="${fn:escapeXml(flag)}" />
			<tr><td>上级业务</td><td><input name="parentCode" class="easyui-combotree" value="${fn:escapeXml(entityInfo.parentCode)}" data-options="url:GetRealURL('system/query/busiCodeInfo.do?showAll=0&showName=1'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>业务名称</td><td><input name="busiName" value="${fn:escapeXml(entityInfo.busiName)}" style="width:260px" /></td></tr>
			<tr><td>类别</td><td><input name="busiType" class="easyui-combobox" value="${fn:escapeXml(entityInfo.busiType)}" data-options="url:GetRealURL('system/query/busiType.do'),method:'post',valueField:'id',textField:'text'" style="width:266px" /></td></tr>
			<tr><td>审批流转(1是0否)</td><td><input name="flowFlag" value="${fn:escapeXml(entityInfo.flowFlag)}" style="width:260px" /></td></tr>
			<tr><td>状态(1启用0禁用)</td><td><input name="statusCode" value="${fn:escapeXml(entityInfo.statusCode)}" style="width:260px" /></td></tr>
			<tr><td>适用单位</td><td><input name="unitInUUID" class="easyui-combotree" value="<c:forEach items="${entityInfo.unitInfoList}" var="unit" varStatus="s">${s.first ? '' : ','}${unit.unitUUID}</c:forEach>" data-options="url:GetRealURL('system/query/unitInfo.do'),method:'post',multiple:true,multivalue:false,cascadeCheck:false" style="width:266px" /></td></tr>
			<tr><td>备注</td><td><textarea name="busiMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.busiMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/busi/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
