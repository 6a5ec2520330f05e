<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%-- the detail log of one bill track row (ShowBillTrackDtl) --%>
<pre style="padding:8px;white-space:pre-wrap">${empty entityInfo ? '没有明细记录' : entityInfo.logInfo}</pre>
