<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>主题</title>
</head>
<body>
<%@ include file="../xquery.jspf" %>
<h4>主题</h4>
<form id="themeForm" onsubmit="return saveTheme()">
    <input type="hidden" name="themeid"><input type="hidden" name="datasourceid"><input type="hidden" name="menuid">
    <p>主题名称 <input name="themename" required></p>
    <p>主题表 <input name="themetable" list="tables" required oninput="suggest(this.value)"><datalist id="tables"></datalist></p>
    <p>主题条件(SQL) <input name="themewhere" size="50"> 说明 <input name="themewheredesc" size="30"></p>
    <button type="submit">保存主题</button> <a id="menuLink" target="_blank" style="display:none">打开查询页面(主题菜单)</a>
</form>
<div id="fields" style="display:none">
    <h4>字段</h4>
    <p>字段名 <input id="f_fieldname" size="10">
        条件 <select id="f_fieldiscondition"><option value=""></option><option value="1">是</option><option value="0">否</option></select>
        统计 <select id="f_fieldiscount"><option value=""></option><option value="1">是</option><option value="0">否</option></select>
        <button onclick="queryFields()">查询</button>
        <button onclick="location.href = ctx + 'theme/themeController!toEditField.do?datasourceid=' + data.datasourceid + '&themeid=' + data.themeid">新增字段</button>
        <button onclick="location.href = ctx + 'theme/themeController!toBatchEditFields.do?datasourceid=' + data.datasourceid + '&themeid=' + data.themeid">批量添加</button>
        <button onclick="delFields()">删除选中</button></p>
    <div id="fieldGd"></div>
</div>
<script>
    var form = el('themeForm');
    ['themeid', 'datasourceid', 'menuid', 'themename', 'themetable', 'themewhere', 'themewheredesc'].forEach(function (k) {
        form.elements[k].value = data[k] == null ? '' : data[k];
    });
    function suggest(text) {
        post('theme/themeController!suggestThemeTable.do', {datasourceid: data.datasourceid, themetable: text}, function (r) {
            el('tables').innerHTML = JSON.parse(r.fieldsData.data).slice(1).map(function (t) {
                return '<option value="' + esc(t[0]) + '">' + esc(t[1]) + '</option>';
            }).join('');
        });
    }
    function saveTheme() {
        var params = {};
        new FormData(form).forEach(function (v, k) { params[k] = v; });
        post('theme/themeController!saveTheme.do', params, function (r) {
            var node = r.fieldsData.childNode;
            if (node) {
                parent.addNode && parent.addNode(node);
                location.href = ctx + 'theme/themeController!toEditTheme.do?datasourceid=' + node.pid + '&themeid=' + node.id;
            }
        });
        return false;
    }
    var columns = [{id: 'fieldname', name: '字段名'}, {id: 'fieldalias', name: '别名'}, {id: 'fieldcomment', name: '注释'},
        {id: 'fieldtype', name: '类型'}, {id: 'fielddisplaytype', name: '显示控件'}, {id: 'fieldiscondition', name: '条件'},
        {id: 'fieldisgroup', name: '显示'}, {id: 'fieldiscount', name: '统计'}, {id: 'fieldsort', name: '顺序'}];
    function queryFields() {
        post('theme/themeController!toQueryFields.do', {themeid: data.themeid, fieldname: el('f_fieldname').value,
            fieldiscondition: el('f_fieldiscondition').value, fieldiscount: el('f_fieldiscount').value}, function (r) {
            el('fieldGd').innerHTML = grid(columns, r.gridsPageData.fieldGd.list, function (row) {
                return '<input type="checkbox" value="' + row.fieldid + '"> <a href="' + ctx + 'theme/themeController!toEditField.do?datasourceid='
                    + data.datasourceid + '&themeid=' + data.themeid + '&fieldid=' + row.fieldid + '">编辑</a>';
            });
        });
    }
    function delFields() {
        var rows = [];
        document.querySelectorAll('#fieldGd input:checked').forEach(function (box) { rows.push({fieldid: box.value}); });
        post('theme/themeController!toDelFields.do', {fieldGd_selected: JSON.stringify(rows)}, queryFields);
    }
    if (data.themeid) {
        el('menuLink').href = ctx + 'userDefinedQuery/userDefinedQueryController.do?___businessId=' + data.menuid;
        el('menuLink').style.display = '';
        el('fields').style.display = '';
        queryFields();
    }
</script>
</body>
</html>
