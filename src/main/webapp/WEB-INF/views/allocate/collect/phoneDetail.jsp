<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%-- the detail of a bill as a page of its own (mobile approval) --%>
<!DOCTYPE html>
<html>
<head>
<meta name="viewport" content="width=device-width, initial-scale=1" />
<f:head title="单据详情" style="main" />
</head>
<body style="padding:4px">
<jsp:include page="detail.jsp" />
</body>
</html>
