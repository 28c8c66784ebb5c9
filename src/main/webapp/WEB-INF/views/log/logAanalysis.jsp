<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="f" value="${_WEB_RESULT_BEAN.fieldsData}"/>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>登录日志分析</title>
</head>
<body>
<h3>在线人数</h3>
<input id="taDate" type="date" value="${f.taDate}">
<input id="taStartTime" type="time" value="${f.taStartTime}"> 至 <input id="taEndTime" type="time" value="${f.taEndTime}">
<button onclick="analysisOnlineNum()">统计</button>
<table border="1" cellspacing="0" cellpadding="4"><tbody id="onlineNum"></tbody></table>

<h3>客户端统计</h3>
<input id="startDate" type="date" value="${f.taDate}"> 至 <input id="endDate" type="date" value="${f.taDate}">
<button onclick="analysisClient('System')">操作系统</button>
<button onclick="analysisClient('Browser')">浏览器</button>
<button onclick="analysisClient('Screen')">屏幕大小</button>
<table border="1" cellspacing="0" cellpadding="4"><tbody id="clientStat"></tbody></table>

<h3>按时间段统计</h3>
<select id="statType" onchange="getAnalysisInfoInTime()">
    <option value="1">操作系统</option><option value="2">屏幕大小</option><option value="3">浏览器</option>
</select>
<table border="1" cellspacing="0" cellpadding="4">
    <thead><tr><th>类型</th><th>当日</th><th>近7天</th><th>近30天</th><th>近365天</th></tr></thead>
    <tbody id="gridInTime"></tbody>
</table>

<h3>当前在线人员 <button onclick="getOnlineInfoNow()">刷新</button></h3>
<table border="1" cellspacing="0" cellpadding="4">
    <thead><tr><th>登录号</th><th>姓名</th><th>登录时间</th><th>客户端IP</th><th>服务器IP</th><th>操作系统</th><th>浏览器</th><th>屏幕</th></tr></thead>
    <tbody id="grid_ol"></tbody>
</table>

<h3>用户登录</h3>
<input id="taDate_login" type="date" value="${f.taDate_login}">
<input id="taStartTime_login" type="time" value="${f.taStartTime_login}"> 至 <input id="taEndTime_login" type="time" value="${f.taEndTime_login}">
<button onclick="getLoginInfo()">登录记录</button> <button onclick="analysisLoginNum()">登录次数</button>
<table border="1" cellspacing="0" cellpadding="4"><tbody id="loginGrid"></tbody></table>
<script>
    var base = '${pageContext.request.contextPath}/security/loginLogAnalysisAction';
    var today = '${f.taDate}';
    function val(id) { return document.getElementById(id).value; }
    function esc(s) { return s == null ? '' : String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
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
    function rows(list, cols) {
        return (list || []).map(function (r) {
            return '<tr>' + cols.map(function (c) { return '<td>' + esc(r[c]) + '</td>'; }).join('') + '</tr>';
        }).join('');
    }
    function grid(result, id) { return result.gridsPageData && result.gridsPageData[id] ? result.gridsPageData[id].list : []; }
    function show(id, list, cols) { document.getElementById(id).innerHTML = rows(list, cols); }
    function analysisOnlineNum() {
        post('!analysisOnlineNum', {date: val('taDate'), startTime: val('taStartTime'), endTime: val('taEndTime')},
            function (r) { show('onlineNum', r.fieldsData.statResult, ['name', 'num']); });
    }
    function analysisClient(type) {
        post('!analysisClient' + type, {startDate: val('startDate'), endDate: val('endDate')},
            function (r) { show('clientStat', r.fieldsData.statResult, ['name', 'num']); });
    }
    // 某列的开始日期: 当日往前(天数-1)天
    function startOf(column) {
        var d = new Date(today + 'T00:00:00Z');
        d.setUTCDate(d.getUTCDate() + 1 - {day: 1, week: 7, month: 30, year: 365}[column]);
        return d.toISOString().substring(0, 10);
    }
    function getAnalysisInfoInTime() {
        var statType = val('statType');
        post('!getAnalysisInfoInTime', {statType: statType}, function (r) {
            document.getElementById('gridInTime').innerHTML = grid(r, 'gridInTime').map(function (row) {
                return '<tr><td>' + esc(row.type) + '</td>' + ['day', 'week', 'month', 'year'].map(function (c) {
                    var href = base + '!toReEdit.do?statType=' + statType + '&gridColumnType=' + c + '&gridRowType='
                        + encodeURIComponent(row.type) + '&startDate=' + startOf(c) + '&endDate=' + today;
                    return '<td><a target="_blank" href="' + href + '">' + row[c] + '</a></td>';
                }).join('') + '</tr>';
            }).join('');
        });
    }
    function getOnlineInfoNow() {
        post('!getOnlineInfoNow', {}, function (r) {
            show('grid_ol', grid(r, 'grid_ol'), ['loginid', 'name', 'logintime', 'clientip', 'serverip', 'clientsystem', 'clientbrowser', 'clientscreensize']);
        });
    }
    function loginParams() {
        return {taDate_login: val('taDate_login'), taStartTime_login: val('taStartTime_login'), taEndTime_login: val('taEndTime_login')};
    }
    function getLoginInfo() {
        post('!getLoginInfo', loginParams(), function (r) {
            show('loginGrid', grid(r, 'grid_login'), ['loginid', 'name', 'logintime', 'logouttime', 'offlinetype', 'clientip', 'clientsystem', 'clientbrowser']);
        });
    }
    function analysisLoginNum() {
        post('!analysisLoginNum', loginParams(), function (r) { show('loginGrid', r.fieldsData.statResult, ['name', 'num']); });
    }
    analysisOnlineNum();
    getAnalysisInfoInTime();
    getOnlineInfoNow();
</script>
</body>
</html>
