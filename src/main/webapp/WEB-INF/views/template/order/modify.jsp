<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- a returned or cancelled order filled in again (modify.do?orderCode=) --%>
<c:set var="e" value="${entityInfo}" />
<c:choose>
<c:when test="${empty e}"><div style="padding:12px">请确认当前维护表单是否存在!</div></c:when>
<c:otherwise>
<div>表单号 ${fn:escapeXml(e.orderCode)}（${e.billStatusName}）</div>
<c:set var="saveUrl" value="template/order/update.do" />
<c:set var="keyName" value="orderCode" />
<c:set var="keyValue" value="${e.orderCode}" />
<%@ include file="form.jspf"%>
</c:otherwise>
</c:choose>
