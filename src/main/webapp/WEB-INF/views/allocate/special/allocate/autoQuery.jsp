<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="type" value="1" /><c:set var="mode" value="specialAuto" /><c:set var="title" value="自动下拨异常处理" /><c:set var="queryUrl" value="allocate/special/allocate/index.do" />
<%@ include file="/WEB-INF/views/allocate/collect/bills.jspf"%>
