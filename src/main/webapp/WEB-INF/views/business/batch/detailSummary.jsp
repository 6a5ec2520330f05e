<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- a reimbursement bill of the batch entry (v_summary_detail) with its track and approval steps --%>
<c:set var="kind" value="报销" />
<%@ include file="detail.jspf"%>
