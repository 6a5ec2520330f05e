<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- a new bill from the failed rows of a bill: insert with billUUID of the old bill and reFlag 1 --%>
<c:set var="reFlag" value="1" scope="request" />
<c:set var="saveName" value="insert" scope="request" />
<c:set var="submitSign" value="create" scope="request" />
<jsp:include page="create.jsp" />
