<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="科目详情" style="main" />
</head>
<body style="padding:8px">
	<table class="form-table">
		<tr><td>科目</td><td>(${fn:escapeXml(entityInfo.subjectCode)})${fn:escapeXml(entityInfo.subjectName)}</td></tr>
		<tr><td>上级科目</td><td>${fn:escapeXml(entityInfo.parentName)}</td></tr>
		<tr><td>科目类型</td><td>${entityInfo.subjectType == '0' ? '收入' : '支出'}</td></tr>
		<tr><td>预算控制科目</td><td>${entityInfo.controlFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>可否填写</td><td>${entityInfo.inputFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>受父周期控制</td><td>${entityInfo.parentFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>有明细项目</td><td>${entityInfo.detailFlag == '1' ? '是' : '否'}</td></tr>
		<tr><td>是否启用</td><td>${entityInfo.statusCode == '1' ? '是' : '否'}</td></tr>
		<tr><td>科目关系</td><td>${fn:escapeXml(entityInfo.subjectRelation)}</td></tr>
		<tr><td>备注</td><td>${fn:escapeXml(entityInfo.showMemo)}</td></tr>
	</table>
</body>
</html>
