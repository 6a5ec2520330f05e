<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- send an ERP bill back with a reason --%>
<c:set var="erpType" value="untread" scope="request" />
<jsp:include page="erpConfirm.jsp" />
