<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- the supplementary budget page is the report page on budget/addition/ --%>
<c:set var="base" value="budget/addition/" scope="request" /><jsp:include page="../report/modify.jsp" />
