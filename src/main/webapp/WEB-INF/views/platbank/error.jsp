<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width,initial-scale=1">
<title>平台不存在</title>
</head>
<body>
	<p style="text-align:center">平台“${fn:escapeXml(CurrentPlatCorpInfo)}”不存在或未开通，请确认访问地址。</p>
</body>
</html>
