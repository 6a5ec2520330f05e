<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="修改单位" style="main" script="list" />
</head>
<body style="padding:8px">
	<form id="editForm" onsubmit="return false">
		<table class="form-table">
			<input type="hidden" name="unitUUID" value="${fn:escapeXml(entityInfo.unitUUID)}" />
			<tr><td>单位代码</td><td>${fn:escapeXml(entityInfo.unitCode)}<input type="hidden" name="unitCode" value="${fn:escapeXml(entityInfo.unitCode)}" /></td></tr>
			<tr><td>上级单位</td><td><input name="parentCode" class="easyui-combotree" value="${fn:escapeXml(entityInfo.parentUUID)}" data-options="url:GetRealURL('system/unit/load.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>状态(1启用0禁用)</td><td><input name="statusCode" value="${fn:escapeXml(entityInfo.statusCode)}" style="width:260px" /></td></tr>
			<tr><td>单位名称</td><td><input name="unitName" value="${fn:escapeXml(entityInfo.unitName)}" style="width:260px" /></td></tr>
			<tr><td>单位类型</td><td><input name="unitType" class="easyui-combobox" value="${fn:escapeXml(entityInfo.unitType)}" data-options="url:GetRealURL('system/query/unitType.do'),method:'post',valueField:'id',textField:'text'" style="width:266px" /></td></tr>
			<tr><td>所在省</td><td><input name="unitProvince" class="easyui-combotree" value="${fn:escapeXml(entityInfo.provinceUUID)}" data-options="url:GetRealURL('system/area/load.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>所在市</td><td><input name="unitCity" class="easyui-combotree" value="${fn:escapeXml(entityInfo.cityUUID)}" data-options="url:GetRealURL('system/area/load.do'),method:'post'" style="width:266px" /></td></tr>
			<tr><td>组织机构代码</td><td><input name="organCode" value="${fn:escapeXml(entityInfo.organCode)}" style="width:260px" /></td></tr>
			<tr><td>联系人</td><td><input name="unitContact" value="${fn:escapeXml(entityInfo.unitContact)}" style="width:260px" /></td></tr>
			<tr><td>电话</td><td><input name="unitPhone" value="${fn:escapeXml(entityInfo.unitPhone)}" style="width:260px" /></td></tr>
			<tr><td>传真</td><td><input name="unitFax" value="${fn:escapeXml(entityInfo.unitFax)}" style="width:260px" /></td></tr>
			<tr><td>地址</td><td><input name="unitAddress" value="${fn:escapeXml(entityInfo.unitAddress)}" style="width:260px" /></td></tr>
			<tr><td>备注</td><td><textarea name="unitMemo" style="width:260px;height:50px">${fn:escapeXml(entityInfo.unitMemo)}</textarea></td></tr>
			<tr><td></td><td><a href="javascript:void(0)" class="easyui-linkbutton" onclick="SubmitForm('editForm','system/unit/update.do',function(){if(window.Saved)Saved();})">保存</a></td></tr>
		</table>
	</form>
</body>
</html>
