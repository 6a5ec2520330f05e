<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>退出</title></head>
<body>
	<p style="text-align:center">您已安全退出。</p>
	<script type="text/javascript">
		window.top.location.href = localStorage.getItem('FinanceEntry') || '${pageContext.request.contextPath}/';
	</script>
</body>
</html>
