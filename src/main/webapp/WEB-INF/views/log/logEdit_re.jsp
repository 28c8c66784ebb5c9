<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="f" value="${_WEB_RESULT_BEAN.fieldsData}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>登录明细</title>
</head>
<body>
<h3>登录明细</h3>
<p>
    <c:if test="${not empty f.typecs}">操作系统: <c:out value="${f.typecs}"/></c:if>
    <c:if test="${not empty f.typecss}">屏幕大小: <c:out value="${f.typecss}"/></c:if>
    <c:if test="${not empty f.typecb}">浏览器: <c:out value="${f.typecb}"/></c:if>
    (<c:out value="${f.gridColumnType}"/>) <c:out value="${f.startDate}"/> 至 <c:out value="${f.endDate}"/>
</p>
<table border="1" cellspacing="0" cellpadding="4">
    <thead><tr><th>登录号</th><th>姓名</th><th>登录时间</th><th>下线时间</th><th>客户端IP</th><th>操作系统</th><th>浏览器</th><th>屏幕</th></tr></thead>
    <tbody id="gridDetial"></tbody>
</table>
<button onclick="query(start - limit)">上一页</button> <span id="pageInfo"></span> <button onclick="query(start + limit)">下一页</button>
<script>
    var base = '${pageContext.request.contextPath}/security/loginLogAnalysisAction';
    var params = {statType: '<c:out value="${f.statType}"/>', startDate: '<c:out value="${f.startDate}"/>',
        endDate: '<c:out value="${f.endDate}"/>', gridRowType: '<c:out value="${f.typecs}${f.typecss}${f.typecb}"/>'};
    var start = 0, limit = 10, total = 0;
    function esc(s) { return s == null ? '' : String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
    function query(from) {
        if (from < 0 || (from > 0 && from >= total)) { return; }
        params.gridDetial_start = from;
        params.gridDetial_limit = limit;
        var xhr = new XMLHttpRequest(), body = [];
        xhr.open('POST', base + '!queryReDetail.do');
        xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
        xhr.setRequestHeader('X-Requested-With', 'XMLHttpRequest');
        xhr.onload = function () {
            var page = JSON.parse(xhr.responseText).gridsPageData.gridDetial;
            start = page.start; total = page.total;
            document.getElementById('gridDetial').innerHTML = page.list.map(function (r) {
                return '<tr>' + ['loginid', 'name', 'logintime', 'logouttime', 'clientip', 'clientsystem', 'clientbrowser', 'clientscreensize']
                    .map(function (c) { return '<td>' + esc(r[c]) + '</td>'; }).join('') + '</tr>';
            }).join('');
            document.getElementById('pageInfo').textContent = (total ? start + 1 : 0) + '-' + (start + page.list.length) + ' / ' + total;
        };
        for (var k in params) { body.push(encodeURIComponent(k) + '=' + encodeURIComponent(params[k])); }
        xhr.send(body.join('&'));
    }
    query(0);
</script>
</body>
</html>
