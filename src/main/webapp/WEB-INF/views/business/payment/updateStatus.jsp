<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- the confirm page posting to updateStatus.do --%>
<c:set var="confirmName" value="updateStatus" scope="request" />
<jsp:include page="confirm.jsp" />
