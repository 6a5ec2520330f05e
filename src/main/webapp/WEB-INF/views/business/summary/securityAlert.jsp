<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- 重复报销提醒: the payment page on business/summary --%>
<c:set var="base" value="business/summary" scope="request" />
<jsp:include page="../payment/securityAlert.jsp" />
