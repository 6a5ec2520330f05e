<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- a reimbursement bill started from employee reports: the create page --%>
<jsp:include page="create.jsp" />
