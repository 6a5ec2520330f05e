<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- more accounts collected into a chosen collect account --%>
<form id="relationForm" style="padding:6px">
	<input type="hidden" name="collectAccountUUID" value="${accountInfo.accountUUID}" />
	单位：${fn:escapeXml(unitInfo.unitName)} 归集账户：${accountInfo.accountCode} ${fn:escapeXml(accountInfo.accountName)}
</form>
<%@ include file="accounts.jspf"%>
<script type="text/javascript">LoadRelationAccounts('${accountInfo.accountUUID}');</script>
