<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="com.pelronor.modules.codetable.api.util.CodeTableUtil" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>字段</title>
</head>
<body>
<%@ include file="../xquery.jspf" %>
<h4>字段</h4>
<form id="fieldForm" onsubmit="return saveField()">
    <input type="hidden" name="fieldid"><input type="hidden" name="themeid">
    <p>字段名 <input name="fieldname" id="fieldname" readonly style="display:none">
        <select name="fieldname_sel" id="fieldname_sel" onchange="fieldProp(this.value)"><option value=""></option></select></p>
    <p>别名 <input name="fieldalias"> 注释 <input name="fieldcomment"> 类型(java.sql.Types) <input name="fieldtype" size="4"></p>
    <p>显示控件 <select name="fielddisplaytype"><option value="11">文本</option><option value="13">日期</option><option value="14">数字</option>
        <option value="21">代码下拉</option><option value="22">代码树</option></select>
        代码类型 <input name="fieldtreecode" size="10"> 顺序 <input name="fieldsort" size="4"></p>
    <p><label><input type="checkbox" name="fieldiscondition" value="1">查询条件</label>
        <label><input type="checkbox" name="fieldisgroup" value="1">显示及分组</label>
        <label><input type="checkbox" name="fieldiscount" value="1">可统计</label></p>
    <p>指标关系 <span id="fieldrelation"></span></p>
    <p>统计方式 <span id="countway"></span></p>
    <button type="submit">保存字段</button> <a href="#" onclick="history.back(); return false;">返回</a>
</form>
<script>
    var form = el('fieldForm');
    function boxes(name, codes) {
        el(name).innerHTML = codes.map(function (c) {
            return '<label><input type="checkbox" name="' + name + '" value="' + esc(c.codeValue) + '">' + esc(c.codeDESC) + '</label>';
        }).join(' ');
    }
    boxes('fieldrelation', <%= JSonFactory.bean2json(CodeTableUtil.getCodeList("XQRELA", null)) %>);
    boxes('countway', <%= JSonFactory.bean2json(CodeTableUtil.getCodeList("XQCOUNT", null)) %>);
    el('fieldname_sel').innerHTML += options(page.selectData.fieldname_sel, 'id', 'name');
    (page.operations.show || []).forEach(function (id) { el(id).style.display = ''; });
    (page.operations.hide || []).forEach(function (id) { el(id).style.display = 'none'; });
    function fill(values) {
        for (var k in values) {
            [].forEach.call(form.querySelectorAll('[name="' + k + '"]'), function (input) {
                if (input.type === 'checkbox') {
                    input.checked = [].concat(values[k]).map(String).indexOf(input.value) >= 0;
                } else if (values[k] != null) {
                    input.value = values[k];
                }
            });
        }
    }
    fill(data);
    function fieldProp(name) {
        post('theme/themeController!getFieldProp.do', {themeid: data.themeid, fieldName: name}, function (r) { fill(r.fieldsData); });
    }
    function saveField() {
        var params = {};
        new FormData(form).forEach(function (v, k) { params[k] = (params[k] || []).concat(v); });
        post('theme/themeController!toSaveField.do', params, function (r) {
            form.elements.fieldid.value = r.fieldsData.fieldid || form.elements.fieldid.value;
            if (!form.elements.fieldname.value) {
                form.elements.fieldname.value = form.elements.fieldname_sel.value;
                el('fieldname').style.display = '';
                el('fieldname_sel').style.display = 'none';
            }
        });
        return false;
    }
</script>
</body>
</html>
