<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>批量添加字段</title>
</head>
<body>
<%@ include file="../xquery.jspf" %>
<h4>主题表中未添加的字段</h4>
<p><button onclick="saveFields()">添加选中</button> <a href="#" onclick="history.back(); return false;">返回</a></p>
<div id="fieldGd"></div>
<script>
    var rows = [];
    function queryStayFields() {
        post('theme/themeController!toQueryStayFields.do', {themeid: data.themeid}, function (r) {
            rows = r.gridsPageData.fieldGd.list;
            el('fieldGd').innerHTML = grid([{id: 'fieldname', name: '字段名'}, {id: 'fieldcomment', name: '注释'}, {id: 'fieldtype', name: '类型'}],
                rows, function (row, i) { return '<input type="checkbox" value="' + i + '">'; });
        });
    }
    function saveFields() {
        var selected = [];
        document.querySelectorAll('#fieldGd input:checked').forEach(function (box) { selected.push(rows[box.value]); });
        post('theme/themeController!toSaveFields.do', {themeid: data.themeid, fieldGd_selected: JSON.stringify(selected)}, function () {
            showMsg('已添加' + selected.length + '个字段');
            queryStayFields();
        });
    }
    queryStayFields();
</script>
</body>
</html>
