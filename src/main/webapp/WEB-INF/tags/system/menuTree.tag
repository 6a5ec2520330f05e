<%@ tag pageEncoding="UTF-8" body-content="empty" trimDirectiveWhitespaces="true"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<%@ taglib prefix="s" tagdir="/WEB-INF/tags/system"%>
<%@ attribute name="menus" type="java.util.List" required="true"%>
<%-- the menu list of MenuInfoUtil.parseMenuInfo/parseMenuFieldInfo (childList, checked, type) as EasyUI tree data --%>
[<c:forEach items="${menus}" var="m" varStatus="st">{"id":"${fn:escapeXml(m.menuCode)}","text":"${fn:escapeXml(m.menuName)}<c:if test="${m.type == 'add'}">（新增）</c:if><c:if test="${m.type == 'del'}">（取消）</c:if>","checked":${m.checked == true},"type":"${m.type}"<c:if test="${not empty m.childList}">,"children":<s:menuTree menus="${m.childList}"/></c:if>}<c:if test="${!st.last}">,</c:if></c:forEach>]
