<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>没有权限</title>
</head>
<body>
<p id="message"><c:out value="${requestScope.SPRING_SECURITY_403_EXCEPTION.message}"/></p>
<a href="${pageContext.request.contextPath}/index.jsp">主页</a>
</body>
</html>
