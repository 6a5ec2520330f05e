<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- 异常处理确认: the payment page on business/summary --%>
<c:set var="base" value="business/summary" scope="request" />
<jsp:include page="../payment/confirm.jsp" />
