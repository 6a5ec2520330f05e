<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- 多预算支付查询: the payment page on business/defrayal --%>
<c:set var="base" value="business/defrayal" scope="request" />
<c:set var="pageTitle" value="多预算支付查询" scope="request" />
<jsp:include page="../payment/query.jsp" />
