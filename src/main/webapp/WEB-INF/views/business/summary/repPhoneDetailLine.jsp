<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- one page of report lines for the phone --%>
<jsp:include page="phoneDetailLine.jsp" />
