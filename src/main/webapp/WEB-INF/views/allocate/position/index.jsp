<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="type" value="2" /><c:set var="mode" value="index" /><c:set var="title" value="头寸管理" /><c:set var="queryUrl" value="allocate/position/query.do" />
<%@ include file="/WEB-INF/views/allocate/collect/bills.jspf"%>
