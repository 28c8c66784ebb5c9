<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <title>统计查询</title>
</head>
<body>
<%@ include file="../xquery.jspf" %>
<h3>统计查询: <span id="themetable"></span></h3>
<p>方案 <select id="planid"><option value=""></option></select> <button onclick="openPlan()">打开</button>
    方案名称 <input id="planname"> <button onclick="savePlan()">保存方案</button> <button onclick="delPlan()">删除方案</button></p>
<h4>查询条件 <button onclick="addWhere({wheregroup: 1})">添加条件</button></h4>
<p>同一条件组内的条件同时成立, 任一条件组成立即可</p>
<table id="wheres"></table>
<h4>分组项目</h4>
<div id="groups"></div>
<h4>统计项目 <button onclick="addCount({})">添加统计项</button></h4>
<table id="counts"></table>
<p><button onclick="query(0)">查询</button></p>
<div id="queryResultDgd"></div>
<div id="deailInfoDgd"></div>
<script>
    // 页面数据: 无方案时为字段列表, 打开方案时为方案的条件(orsMap)、统计项(tjlxRows)和分组项目(fieldList)
    var fieldList = <%= JSonFactory.bean2json(request.getAttribute("fieldList")) %> || [];
    var queryFieldList = <%= JSonFactory.bean2json(request.getAttribute("queryFieldList")) %>;
    var showFieldList = <%= JSonFactory.bean2json(request.getAttribute("showFieldList")) %>;
    var countFieldList = <%= JSonFactory.bean2json(request.getAttribute("countFieldList")) %>;
    var tjlxRows = <%= JSonFactory.bean2json(request.getAttribute("tjlxRows")) %> || [];
    var orsMap = <%= JSonFactory.bean2json(request.getAttribute("orsMap")) %> || {};
    var PAGE_SIZE = 10, lastXml, groupFields = [];
    el('themetable').textContent = data.themetable;
    el('planid').innerHTML += options(page.selectData.planid, 'id', 'name', String(data.planid || ''));
    el('planname').value = data.planname || '';
    for (var g in orsMap) {
        queryFieldList = queryFieldList || orsMap[g][0].fieldList;
        orsMap[g].forEach(addWhere);
    }
    tjlxRows.forEach(function (row) {
        countFieldList = countFieldList || row.fieldsList;
        addCount(row);
    });
    el('groups').innerHTML = (showFieldList || fieldList).map(function (f) {
        return '<p><label><input type="checkbox" value="' + f.fieldid + '"' + (f.groupid ? ' checked' : '') + '>' + esc(f.fieldcomment || f.fieldname) + '</label> '
            + '<select><option value="asc">升序</option><option value="desc"' + (f.sorttype === 'desc' ? ' selected' : '') + '>降序</option></select></p>';
    }).join('');

    // 条件行: 条件组, 字段, 指标关系(按字段取), 值(代码字段为多选)
    function addWhere(w) {
        var tr = el('wheres').insertRow();
        tr.innerHTML = '<td>条件组 <input size="2" value="' + esc(w.wheregroup) + '"></td><td><select><option value=""></option>'
            + options(queryFieldList, 'fieldid', 'fieldcomment', String(w.fieldid)) + '</select></td><td><select></select></td><td></td>'
            + '<td><button onclick="this.parentNode.parentNode.remove()">删除</button></td>';
        var cells = tr.cells;
        cells[1].firstChild.onchange = function () { fieldRela(cells, {fieldid: this.value}); };
        if (w.fieldid) {
            relaCells(cells, w.fieldRelaList, w.fieldrelation, w.codeList, w.inputvalue);
        }
    }
    function fieldRela(cells, w) {
        post('userDefinedQuery/userDefinedQueryController!getFieldRela.do', {fieldid: w.fieldid}, function (r) {
            var codes = (r.fieldsData.codeList || []).map(function (c) { return {codeValue: c.codeValue || c.id, codeDESC: c.codeDESC || c.name}; });
            relaCells(cells, r.fieldsData.fieldRelaList, null, r.fieldsData.codeList ? codes : null, '');
        });
    }
    function relaCells(cells, relas, relation, codes, value) {
        cells[2].firstChild.innerHTML = options(relas, 'fieldrelation', 'fieldrelation_desc', relation);
        cells[3].innerHTML = codes ? '<select multiple>' + options(codes, 'codeValue', 'codeDESC', (value || '').split(',')) + '</select>'
            : '<input value="' + esc(value) + '" placeholder="多个值以逗号分隔; 日期yyyy-MM-dd">';
    }
    // 统计行: 字段, 统计方式(按字段取)
    function addCount(c) {
        var tr = el('counts').insertRow();
        tr.innerHTML = '<td><select><option value=""></option>' + options(countFieldList, 'fieldid', 'fieldcomment', String(c.fieldid)) + '</select></td>'
            + '<td><select></select></td><td><button onclick="this.parentNode.parentNode.remove()">删除</button></td>';
        var select = tr.cells[1].firstChild;
        tr.cells[0].firstChild.onchange = function () { countways(select, this.value, null); };
        if (c.fieldid) {
            countways(select, c.fieldid, c.countway);
        }
    }
    function countways(select, fieldid, countway) {
        post('userDefinedQuery/userDefinedQueryController!getCountway.do', {fieldid: fieldid}, function (r) {
            select.innerHTML = options(r.fieldsData.countwayList, 'countway', 'countway_desc', countway);
        });
    }

    // 条件xml: <query><where group fieldid relation value/><group fieldid sorttype [value]/><count fieldid countway/></query>
    function attr(name, value) { return ' ' + name + '="' + esc(value) + '"'; }
    function buildXml(groupValues) {
        var xml = '<query>';
        [].forEach.call(el('wheres').rows, function (tr) {
            if (tr.cells[1].firstChild.value) {
                var input = tr.cells[3].firstChild, value = input.multiple
                    ? [].filter.call(input.options, function (o) { return o.selected; }).map(function (o) { return o.value; }).join(',') : input.value;
                xml += '<where' + attr('group', tr.cells[0].lastChild.value) + attr('fieldid', tr.cells[1].firstChild.value)
                    + attr('relation', tr.cells[2].firstChild.value) + attr('value', value) + '/>';
            }
        });
        groupFields = [];
        document.querySelectorAll('#groups p').forEach(function (p) {
            if (p.firstChild.firstChild.checked) {
                var fieldid = p.firstChild.firstChild.value;
                groupFields.push(fieldid);
                var value = groupValues ? groupValues['F' + fieldid] : undefined;
                xml += '<group' + attr('fieldid', fieldid) + attr('sorttype', p.lastChild.value) + (value != null ? attr('value', value) : '') + '/>';
            }
        });
        [].forEach.call(el('counts').rows, function (tr) {
            if (tr.cells[0].firstChild.value) {
                xml += '<count' + attr('fieldid', tr.cells[0].firstChild.value) + attr('countway', tr.cells[1].firstChild.value) + '/>';
            }
        });
        return xml + '</query>';
    }
    function pager(total, start, fn) {
        return '<p>共' + total + '行, 第' + (start + 1) + '-' + Math.min(start + PAGE_SIZE, total) + '行 '
            + (start > 0 ? '<a href="#" onclick="' + fn + '(' + (start - PAGE_SIZE) + '); return false;">上一页</a> ' : '')
            + (start + PAGE_SIZE < total ? '<a href="#" onclick="' + fn + '(' + (start + PAGE_SIZE) + '); return false;">下一页</a>' : '') + '</p>';
    }
    var resultRows = [];
    function query(start) {
        var xml = start === 0 ? buildXml() : lastXml;
        lastXml = xml;
        el('queryResultDgd').innerHTML = el('deailInfoDgd').innerHTML = '';
        post('userDefinedQuery/userDefinedQueryController!queryPage.do', {xml: xml, themeid: data.themeid, datasourceid: data.datasourceid,
            queryResultDgd_limit: PAGE_SIZE, queryResultDgd_start: start}, function (r) {
            var result = r.gridsPageData.queryResultDgd;
            resultRows = result ? result.list : [];
            el('queryResultDgd').innerHTML = '<h4>统计结果</h4>' + grid(r.fieldsData.columns || [], resultRows, function (row, i) {
                return '<a href="#" onclick="detailOf(' + i + '); return false;">明细</a>';
            }) + (result ? pager(result.total, start, 'query') : '');
        });
    }
    var detailXml;
    function detailOf(i) {
        detailXml = buildXml(resultRows[i]);
        detail(0);
    }
    function detail(start) {
        post('userDefinedQuery/userDefinedQueryController!queryDetail.do', {xmlDetail: detailXml, themeid: data.themeid,
            deailInfoDgd_limit: PAGE_SIZE, deailInfoDgd_start: start}, function (r) {
            var result = r.gridsPageData.deailInfoDgd;
            el('deailInfoDgd').innerHTML = '<h4>明细</h4>' + grid(r.fieldsData.columns || [], result ? result.list : [])
                + (result ? pager(result.total, start, 'detail') : '');
        });
    }

    function openPlan() {
        location.href = ctx + 'userDefinedQuery/userDefinedQueryController.do?menuid=' + data.menuid + '&planid=' + el('planid').value;
    }
    function savePlan() {
        post('userDefinedQuery/userDefinedQueryController!savePlan.do', {xml: buildXml(), themeid: data.themeid, menuid: data.menuid,
            planid: el('planid').value, planname: el('planname').value}, function (r) {
            if (r.selectData.planid) {
                el('planid').innerHTML = '<option value=""></option>' + options(r.selectData.planid, 'id', 'name', String(r.fieldsData.planid));
            }
        });
    }
    function delPlan() {
        if (el('planid').value && confirm('删除方案?')) {
            post('userDefinedQuery/userDefinedQueryController!delPlan.do', {planid: el('planid').value}, function () {
                location.href = ctx + 'userDefinedQuery/userDefinedQueryController.do?menuid=' + data.menuid;
            });
        }
    }
</script>
</body>
</html>
