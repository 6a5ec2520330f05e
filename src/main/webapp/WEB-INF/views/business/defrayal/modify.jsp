<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- 修改多预算支付: the payment page on business/defrayal --%>
<c:set var="base" value="business/defrayal" scope="request" />
<c:set var="multiBudget" value="${true}" scope="request" />
<jsp:include page="../payment/modify.jsp" />
