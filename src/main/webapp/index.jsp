<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="userInfo" value="${sessionScope['ta3.userinfo']}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>主页</title>
</head>
<body>
<p id="currentUser">当前用户: <c:out value="${userInfo.user.name}"/> (<c:out value="${userInfo.user.loginid}"/>),
    岗位: <c:out value="${userInfo.nowPosition.positionname}"/>
    <a href="${pageContext.request.contextPath}/logout">退出</a></p>
<ul>
    <li><a href="${pageContext.request.contextPath}/cache/cacheMgAction.do?___businessId=201">缓存管理</a></li>
    <li><a href="${pageContext.request.contextPath}/security/loginLogAnalysisAction.do?___businessId=202">登录日志分析</a></li>
    <li><a href="${pageContext.request.contextPath}/theme/themeController.do?___businessId=401">查询主题管理</a></li>
</ul>
</body>
</html>
