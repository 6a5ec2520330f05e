<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- the create page, filled from entityInfo --%>
<jsp:include page="create.jsp" />
