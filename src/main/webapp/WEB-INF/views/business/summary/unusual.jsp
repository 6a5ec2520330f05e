<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- exception handling of reimbursement bills: the query page with its actions --%>
<c:set var="unusual" value="1" scope="request" />
<c:set var="pageTitle" value="员工报销异常处理" scope="request" />
<jsp:include page="query.jsp" />
