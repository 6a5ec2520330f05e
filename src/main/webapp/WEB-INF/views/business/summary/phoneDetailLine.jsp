<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%-- one page (5 rows) of a bill's employee rows for the phone --%>
<c:forEach items="${dataList}" var="d"><div style="border-top:1px solid #ddd;padding:4px 0">${d.workerName} ${d.accountCode} ${d.tradeMoney} ${d.tradeUsage}${d.remark} ${d.billStatusName}</div></c:forEach>
