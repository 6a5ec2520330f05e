<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- new order, step 2: the form of the model (createOrder.do?tableCode=) --%>
<c:set var="e" value="${entityInfo}" />
<c:choose>
<c:when test="${empty e}"><div style="padding:12px">当前模板无效</div></c:when>
<c:otherwise>
<c:set var="saveUrl" value="template/order/insert.do" />
<c:set var="keyName" value="tableCode" />
<c:set var="keyValue" value="${e.tableCode}" />
<%@ include file="form.jspf"%>
</c:otherwise>
</c:choose>
