<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- one bill on the phone: the detail page in a page of its own --%>
<!DOCTYPE html>
<html>
<head>
<meta name="viewport" content="width=device-width,initial-scale=1" />
<title>单据详情</title>
</head>
<body style="font-size:14px">
	<jsp:include page="detail.jsp" />
</body>
</html>
