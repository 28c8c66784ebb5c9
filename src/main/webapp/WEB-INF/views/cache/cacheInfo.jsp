<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>缓存内容</title>
</head>
<body>
<c:set var="data" value="${_WEB_RESULT_BEAN.fieldsData}"/>
<h3>缓存内容</h3>
<p>缓存名称: <c:out value="${data.cacheName}"/></p>
<p>缓存Key: <c:out value="${data.cacheKey}"/> (<c:out value="${data.cacheKeyType}"/>)</p>
<pre id="cacheValue"><c:out value="${data.cacheValue}"/></pre>
</body>
</html>
