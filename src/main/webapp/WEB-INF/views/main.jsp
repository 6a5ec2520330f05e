<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="f" uri="/finance-tags"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head>
<f:head title="${ShowTitle}" style="main" />
</head>
<body class="easyui-layout">
	<div data-options="region:'north',border:false" class="header">
		<img src="${pageContext.request.contextPath}/system/logo/logoImg.do" style="max-height:40px;vertical-align:middle" onerror="this.style.display='none'" />
		${ShowTitle}
		<span style="float:right">
			<a href="javascript:void(0)" onclick="OpenTab('个人信息','person.do')">${LoginUserInfo.userName}</a>
			<a href="javascript:void(0)" onclick="OpenTab('修改密码','change.do')">修改密码</a>
			<a href="${pageContext.request.contextPath}/logout.do">退出</a>
		</span>
	</div>
	<div data-options="region:'west',split:true,title:'菜单'" style="width:220px">
		<ul id="menuTree"></ul>
	</div>
	<div data-options="region:'center'">
		<div id="mainTabs" class="easyui-tabs" data-options="fit:true,border:false"></div>
	</div>
	<div data-options="region:'south',border:false" style="height:24px;text-align:center;line-height:24px">${ShowCopyright}</div>
	<script type="text/javascript">
		var MenuList = [
		<c:forEach items="${MenuInfoList}" var="menu" varStatus="s">
			{ id: '${fn:escapeXml(menu.code)}', parent: '${fn:escapeXml(menu.parent)}', text: '${fn:escapeXml(menu.name)}',
			  link: '${fn:escapeXml(menu.link)}', order: ${empty menu.order ? 0 : menu.order} }<c:if test="${!s.last}">,</c:if>
		</c:forEach>
		];
		function OpenTab(title, url) {
			var tabs = $('#mainTabs');
			if (tabs.tabs('exists', title)) { tabs.tabs('select', title); return; }
			tabs.tabs('add', { title: title, closable: true,
				content: '<iframe src="' + GetRealURL(url) + '" style="width:100%;height:100%;border:0"></iframe>' });
		}
		function MenuTree() {
			var nodes = {}, roots = [];
			MenuList.sort(function(a, b) { return a.order - b.order; });
			$.each(MenuList, function() { nodes[this.id] = this; });
			$.each(MenuList, function() {
				var parent = nodes[this.parent];
				if (parent && parent !== this) { (parent.children = parent.children || []).push(this); parent.state = 'closed'; }
				else roots.push(this);
			});
			return roots;
		}
		$(function() {
			$('#menuTree').tree({ data: MenuTree(), onClick: function(node) { if (node.link) OpenTab(node.text, node.link); else $(this).tree('toggle', node.target); } });
			$('#mainTabs').tabs('add', { title: '首页', content: '<iframe src="' + GetRealURL('home.do') + '" style="width:100%;height:100%;border:0"></iframe>' });
		});
	</script>
</body>
</html>
