<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>缓存管理</title>
</head>
<body>
<h3>缓存管理</h3>
<label>缓存名称
    <select id="cacheName" onchange="queryCacheList()">
        <c:forEach var="item" items="${_WEB_RESULT_BEAN.selectData.cacheName}">
            <option value="${item.id}">${item.name}</option>
        </c:forEach>
    </select>
</label>
<button onclick="queryCacheList()">查询</button>
<button onclick="deleteSelected()">删除选中</button>
<button onclick="clearCache()">清空缓存</button>
<table border="1" cellspacing="0" cellpadding="4">
    <thead><tr><th></th><th>cacheKey</th><th>cacheKeyType</th><th></th></tr></thead>
    <tbody id="cacheGrid"></tbody>
</table>
<script>
    var base = '${pageContext.request.contextPath}/cache/cacheMgAction';
    function cacheName() { return document.getElementById('cacheName').value; }
    function post(action, params, done) {
        var xhr = new XMLHttpRequest();
        xhr.open('POST', base + action + '.do');
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        xhr.setRequestHeader('X-Requested-With', 'XMLHttpRequest');
        xhr.onload = function () { done(JSON.parse(xhr.responseText)); };
        var body = [];
        for (var k in params) { body.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k])); }
        xhr.send(body.join('&'));
    }
    function queryCacheList() {
        post('!queryCacheList', {cacheName: cacheName()}, function (result) {
            var grid = result.gridsPageData.cacheGrid, rows = '';
            (grid ? grid.list : []).forEach(function (row) {
                var href = base + '!queryCacheByKey.do?cacheName=' + encodeURIComponent(row.cacheName)
                    + '&cacheKey=' + encodeURIComponent(row.cacheKey) + '&cacheKeyType=' + encodeURIComponent(row.cacheKeyType);
                rows += '<tr><td><input type="checkbox" data-key="' + encodeURIComponent(row.cacheKey)
                    + '" data-type="' + row.cacheKeyType + '"></td><td>' + row.cacheKey + '</td><td>'
                    + row.cacheKeyType + '</td><td><a target="_blank" href="' + href + '">查看</a></td></tr>';
            });
            document.getElementById('cacheGrid').innerHTML = rows;
        });
    }
    function deleteSelected() {
        var keys = [], types = [];
        document.querySelectorAll('#cacheGrid input:checked').forEach(function (box) {
            keys.push(decodeURIComponent(box.getAttribute('data-key')));
            types.push(box.getAttribute('data-type'));
        });
        post('!deleteCacheByKey', {cacheName: cacheName(), cacheKey: keys.join('#'), cacheKeyType: types.join('#')}, queryCacheList);
    }
    function clearCache() {
        post('!clearCache', {cacheName: cacheName()}, queryCacheList);
    }
    queryCacheList();
</script>
</body>
</html>
