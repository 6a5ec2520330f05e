<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- exception handling of failed or unknown bills: the query page with its actions --%>
<c:set var="unusual" value="1" scope="request" />
<c:if test="${empty pageTitle}"><c:set var="pageTitle" value="转账异常处理" scope="request" /></c:if>
<jsp:include page="query.jsp" />
