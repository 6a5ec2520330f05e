<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- all reimbursement bills of the user's units (loadAll) --%>
<c:set var="queryPage" value="1" scope="request" />
<c:if test="${empty pageTitle}"><c:set var="pageTitle" value="员工报销查询" scope="request" /></c:if>
<jsp:include page="index.jsp" />
