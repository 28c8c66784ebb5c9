<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>主题管理</title>
</head>
<body>
<h3>主题管理</h3>
<%@ include file="../xquery.jspf" %>
<table width="100%"><tr>
    <td valign="top" width="25%"><ul id="tree"></ul></td>
    <td valign="top"><iframe name="detail" id="detail" width="100%" height="700" frameborder="0"></iframe></td>
</tr></table>
<script>
    // 主题树: 数据源(type=datasource)及其下的主题
    var nodes = ${empty themeTree ? '[]' : themeTree};
    function showTree() {
        el('tree').innerHTML = nodes.filter(function (n) { return n.type === 'datasource'; }).map(function (ds) {
            return '<li>' + esc(ds.name) + ' <a href="#" onclick="return openTheme(' + ds.id + ', \'\')">新建主题</a><ul>'
                + nodes.filter(function (n) { return n.type === 'theme' && n.pid === ds.id; }).map(function (t) {
                    return '<li><a href="#" onclick="return openTheme(' + ds.id + ', ' + t.id + ')">' + esc(t.name) + '</a>'
                        + ' <a href="#" onclick="return delTheme(' + t.id + ')">删除</a></li>';
                }).join('') + '</ul></li>';
        }).join('');
    }
    function openTheme(datasourceid, themeid) {
        el('detail').src = ctx + 'theme/themeController!toEditTheme.do?datasourceid=' + datasourceid + '&themeid=' + themeid;
        return false;
    }
    function delTheme(themeid) {
        if (confirm('删除主题及其字段、方案和菜单?')) {
            post('theme/themeController!toDelTheme.do', {themeid: themeid}, function () {
                nodes = nodes.filter(function (n) { return !(n.type === 'theme' && n.id === themeid); });
                el('detail').src = 'about:blank';
                showTree();
            });
        }
        return false;
    }
    // 主题新增后由详情页调用
    function addNode(node) {
        node.type = 'theme';
        nodes.push(node);
        showTree();
    }
    showTree();
</script>
</body>
</html>
