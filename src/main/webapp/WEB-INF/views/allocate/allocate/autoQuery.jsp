<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="type" value="1" /><c:set var="mode" value="auto" /><c:set var="title" value="自动下拨查询" /><c:set var="queryUrl" value="allocate/allocate/query.do" />
<%@ include file="/WEB-INF/views/allocate/collect/bills.jspf"%>
