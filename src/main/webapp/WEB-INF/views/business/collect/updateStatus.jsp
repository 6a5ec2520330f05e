<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- the confirm page of a cash-pooling bill posting to allocate/collect/updateStatus.do --%>
<c:set var="confirmUrl" value="allocate/collect/updateStatus.do" scope="request" />
<jsp:include page="/WEB-INF/views/allocate/special/confirm.jsp" />
