<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- the same page as for collection bills --%>
<jsp:include page="/WEB-INF/views/allocate/collect/create.jsp" />
