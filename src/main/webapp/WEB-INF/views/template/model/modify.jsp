<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- a returned or cancelled model saved again (dialog of template/model/index, modify.do?tableCode=) --%>
<c:set var="e" value="${entityInfo}" />
<c:choose>
<c:when test="${empty e}"><div style="padding:12px">请确认当前维护表单模板是否存在!</div></c:when>
<c:otherwise>
<c:set var="saveUrl" value="template/model/update.do" />
<%@ include file="form.jspf"%>
</c:otherwise>
</c:choose>
