<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- new model (dialog of template/model/index) --%>
<c:set var="saveUrl" value="template/model/insert.do" />
<%@ include file="form.jspf"%>
