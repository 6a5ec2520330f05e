<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- ERP报销单据确认: the payment page on business/summary --%>
<c:set var="base" value="business/summary" scope="request" />
<c:set var="detailPage" value="../summary/detail.jsp" scope="request" />
<jsp:include page="../payment/erpConfirm.jsp" />
