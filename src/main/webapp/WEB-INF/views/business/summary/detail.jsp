<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%-- one reimbursement bill and its employee rows (loadDetail); also the task screens with flowFlag=1&code=billCode --%>
<c:set var="base" value="business/summary" />
<c:set var="e" value="${entityInfo}" />
<table class="form-table" style="width:100%">
	<tr><td>报销单号</td><td>${e.billCode}</td><td>单据状态</td><td>${e.statusName}</td></tr>
	<tr><td>所属单位</td><td>${e.unitName}</td><td>业务类型</td><td>${e.busiName}</td></tr>
	<tr><td>付款账号</td><td>${e.accountCode}</td><td>付款户名</td><td>${e.accountName}</td></tr>
	<tr><td>开户行</td><td>${e.bankName}</td><td>代理协议</td><td>${e.agntcn}</td></tr>
	<tr><td>报销月份</td><td>${fn:substring(e.salaryDate,0,7)}</td><td>计划支付日期</td><td>${fn:substring(e.wishTime,0,10)}</td></tr>
	<tr><td>汇总金额</td><td>${e.tradeMoney}</td><td>金额(大写)</td><td>${e.showMoney}</td></tr>
	<tr><td>员工人数</td><td>${e.workerNumber}</td><td>扣减余额</td><td>${e.balanceFlagName}</td></tr>
	<tr><td>备注</td><td>${e.tradeMemo}</td><td>银行返回</td><td>${e.bankReturnInfo}</td></tr>
	<c:if test="${not empty e.attachName}"><tr><td>附件</td><td colspan="3"><a href="${pageContext.request.contextPath}/business/summary/downloadAttach.do?billCode=${e.billCode}">${e.attachName}</a></td></tr></c:if>
</table>
<table class="easyui-datagrid" style="height:200px" data-options="url:GetRealURL('business/summary/loadDetail.do'),queryParams:{billUUID:'${e.billUUID}'},pagination:true,singleSelect:true,rownumbers:true">
	<thead><tr>
		<th data-options="field:'workerCode',width:80">工号</th><th data-options="field:'workerName',width:80">姓名</th>
		<th data-options="field:'accountCode',width:140">账号</th><th data-options="field:'depositName',width:140">开户行</th>
		<th data-options="field:'tradeMoney',width:80,align:'right'">金额</th><th data-options="field:'tradeUsage',width:100">用途</th>
		<th data-options="field:'billStatusName',width:80">状态</th>
	</tr></thead>
</table>
<%@ include file="../payment/track.jspf"%>
