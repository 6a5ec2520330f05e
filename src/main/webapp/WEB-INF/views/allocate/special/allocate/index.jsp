<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<c:set var="type" value="1" /><c:set var="mode" value="special" /><c:set var="title" value="特殊下拨处理" /><c:set var="autoUrl" value="allocate/special/allocate/autoQuery.do" />
<%@ include file="/WEB-INF/views/allocate/collect/bills.jspf"%>
