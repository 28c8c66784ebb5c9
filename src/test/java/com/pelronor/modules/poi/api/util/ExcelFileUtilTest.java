/*
 * Checks that spreadsheet and CSV data pass through the import and export utilities. Sheet rows
 * are read into Person beans, and beans and JSON grids are written to sheets. A template is
 * filled, and dao query results are streamed to an HTTP response as CSV. Input workbooks are built
 * in memory by book; output is read back by rows, which flattens a sheet to pipe-joined strings so
 * whole sheets compare as lists. Import tests cover both failure styles: stopping at the first bad
 * row, or collecting every bad row into one message.
 */
package com.pelronor.modules.poi.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.exception.IllegalInputAppException;
import com.pelronor.core.common.ta3.vo.BaseVo;
import com.pelronor.modules.datasource.ta3.api.bpo.IDataSourceBpo;
import com.pelronor.modules.datasource.ta3.api.vo.AddDataSourceVo;
import com.pelronor.sysframework.persistence.ibatis.IDao;
import com.pelronor.test.WebAppTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;

/** Excel/CSV import and export through ExcelFileUtil and ExcelFileUtilsNew (code table lookups and iBATIS dao of the running context). */
class ExcelFileUtilTest extends WebAppTestSupport {
    /**
     * Property names in column order; the split array maps sheet columns 0 to 3 onto Person.
     */
    private static final String FIELDS = "name,sex,age,salary";
    /**
     * Header cells written as row 0 of each test workbook; the readers are expected to skip this
     * row.
     */
    private static final Object[] TITLE = {"姓名", "性别", "年龄", "工资"};
    @Resource
    private IDataSourceBpo dataSourceBpo;
    @Resource
    private IDao dao;
    @Resource
    private JdbcTemplate jdbcTemplate;

    public static class Person extends BaseVo {
        private String name, sex, excelDataRowNumR;
        private Integer age;
        private Double salary;

        /**
         * Public no-argument constructor for the utilities, which get the bean type only as a
         * class name.
         */
        public Person() {
        }

        Person(String name, String sex, Integer age, Double salary) {
            this.name = name;
            this.sex = sex;
            this.age = age;
            this.salary = salary;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public Integer getAge() { return age; }
        public void setAge(Integer age) { this.age = age; }
        public Double getSalary() { return salary; }
        public void setSalary(Double salary) { this.salary = salary; }
        public String getExcelDataRowNumR() { return excelDataRowNumR; }
        public void setExcelDataRowNumR(String excelDataRowNumR) { this.excelDataRowNumR = excelDataRowNumR; }
        public String toString() { return name + "/" + sex + "/" + age + "/" + salary + (excelDataRowNumR == null ? "" : "@" + excelDataRowNumR); }
    }

    /**
     * Builds an xls or xlsx workbook in memory with one sheet and one row per array, starting at
     * row 0. Number values become numeric cells, so 6200 is stored as 6200.0; anything else is
     * cast to String, and other types would throw ClassCastException. The workbook is written
     * before try-with-resources closes it, and the bytes come back as a new stream.
     */
    private static InputStream book(boolean xlsx, Object[]... rows) throws Exception {
        try (Workbook wb = xlsx ? new XSSFWorkbook() : new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("人员");
            for (int i = 0; i < rows.length; i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < rows[i].length; j++) {
                    if (rows[i][j] instanceof Number) {
                        row.createCell(j).setCellValue(((Number) rows[i][j]).doubleValue());
                    } else {
                        row.createCell(j).setCellValue((String) rows[i][j]);
                    }
                }
            }
            wb.write(out);
            return new ByteArrayInputStream(out.toByteArray());
        }
    }

    /**
     * Renders the first sheet as one string per row, with each cell formatted as Excel would show
     * it and cells joined by "|". POI's iterators skip undefined rows and cells, so a missing cell
     * leaves no separator.
     */
    private static List<String> rows(Workbook wb) {
        List<String> rows = new ArrayList<>();
        DataFormatter f = new DataFormatter();
        for (Row r : wb.getSheetAt(0)) {
            List<String> cells = new ArrayList<>();
            for (Cell c : r) {
                cells.add(f.formatCellValue(c));
            }
            rows.add(String.join("|", cells));
        }
        return rows;
    }

    @Test
    void importsXlsAndXlsxAndStopsAtABadRow() throws Exception {
        // Both xls and xlsx must give the same results.
        for (boolean xlsx : new boolean[] {false, true}) {
            List<?> list = ExcelFileUtil.stream2ObjectList(book(xlsx, TITLE, new Object[] {"张三", "1", 30, 5000.5},
                    new Object[] {"李四", "2", 41, 6200}), Person.class.getName(), FIELDS.split(","), true);
            // Numeric cells convert to the bean types: 30 becomes Integer 30 and 6200 becomes
            // Double 6200.0.
            assertEquals("[张三/1/30/5000.5, 李四/2/41/6200.0]", list.toString());

            AppException e = assertThrows(AppException.class, () -> ExcelFileUtil.stream2ObjectList(book(xlsx, TITLE,
                    new Object[] {"张三", "1", 30, 5000.5}, new Object[] {"王五", "1", "abc", 100}), Person.class.getName(), FIELDS.split(","), true));
            // Rows count from 1 with the title as row 1, so the bad second data row is row 3; this
            // utility stops at the first bad row.
            assertTrue(e.getMessage().startsWith("在第3行数据格式不符合要求"), e.getMessage());
        }
    }

    @Test
    void importsWithRowNumbersUpToTheFirstEmptyRowAndCollectsBadRows() throws Exception {
        List<?> list = ExcelFileUtilsNew.getExcelInputStream2ObjectList(book(true, TITLE, new Object[] {"张三", "1", 30, 5000.5},
                new Object[] {"李四", "2", 41, 6200}, new Object[] {"", "", "", ""}, new Object[] {"孙七", "1", 50, 1}),
                FIELDS + ",excelDataRowNumR", Person.class.getName(), true);
        // The blank fourth sheet row ends reading, so the row after it is never imported;
        // excelDataRowNumR receives the sheet row numbers 2 and 3.
        assertEquals("[张三/1/30/5000.5@2, 李四/2/41/6200.0@3]", list.toString());

        // Here bad rows are collected: age "abc" in row 2 and 2.5 in row 4 both fail, since 2.5 is
        // not truncated to an Integer. Row 3 passes, and the two messages are joined with a
        // newline.
        IllegalInputAppException e = assertThrows(IllegalInputAppException.class, () -> ExcelFileUtilsNew.getExcelInputStream2ObjectList(
                book(false, TITLE, new Object[] {"王五", "1", "abc", 100}, new Object[] {"李四", "2", 41, 6200}, new Object[] {"赵六", "2", 2.5, 1}),
                FIELDS, Person.class.getName(), true));
        assertEquals("在第2行数据格式不符合要求，请检查！\n在第4行数据格式不符合要求，请检查！", e.getMessage());
    }

    @Test
    void importsCsvAfterTheTitleRow() {
        // Title line first; the 李四 line has an empty age field.
        String csv = "姓名,性别,年龄,工资\n张三,1,30,5000.5\n李四,2,,6200\n";
        List<?> list = ExcelFileUtilsNew.getCSVInputStream2ObjectList(new ByteArrayInputStream(csv.getBytes()), FIELDS, Person.class.getName(), 1);
        // The empty field becomes a null age rather than an error.
        assertEquals("[张三/1/30/5000.5, 李四/2/null/6200.0]", list.toString());
    }

    @Test
    void exportsVoListWithCodeNamesFormatAndEmptyNulls() throws Exception {
        ColumnInfo sex = new ColumnInfo("sex", "性别");
        sex.setAppCode("sex");
        ColumnInfo salary = new ColumnInfo("salary", "工资");
        salary.setFormat("#,##0.00");
        // The name column has no title, so its header falls back to the field name; age is not
        // listed and is not exported.
        List<ColumnInfo> columns = Arrays.asList(new ColumnInfo("name", null), sex, salary);
        List<Person> persons = Arrays.asList(new Person("张三", "1", 30, 5000.5), new Person("李四", null, null, null));
        for (boolean xlsx : new boolean[] {false, true}) {
            try (InputStream in = ExcelFileUtil.voList2stream(xlsx, "人员名单", columns, persons); Workbook wb = WorkbookFactory.create(in)) {
                // Row 1 is the sheet title and row 2 the headers. Sex code 1 prints as 男 through
                // the sex code table, and salary uses the given format. The nulls of 李四 become
                // empty cells, which is why that row ends in two separators.
                assertEquals(Arrays.asList("人员名单", "name|性别|工资", "张三|男|5,000.50", "李四||"), rows(wb));
                Sheet sheet = wb.getSheetAt(0);
                // The title cell is merged across all three columns.
                assertEquals("A1:C1", sheet.getMergedRegion(0).formatAsString());
                // A column given no format keeps the General style.
                assertEquals("General", sheet.getRow(2).getCell(0).getCellStyle().getDataFormatString());
                assertEquals("#,##0.00", sheet.getRow(2).getCell(2).getCellStyle().getDataFormatString());
            }
        }
    }

    @Test
    void exportsGridJsonAndFillsATemplate() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first JSON row becomes the header; the null remark is written as an empty cell,
        // which gives the trailing separator in 张三|30|.
        ExcelFileUtil.gridDataExport(out, JSONArray.parseArray("[[\"姓名\",\"年龄\",\"备注\"],[\"张三\",30,null],[\"李四\",41,\"组长\"]]"), true, true);
        assertEquals(Arrays.asList("姓名|年龄|备注", "张三|30|", "李四|41|组长"), rows(WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray()))));

        ByteArrayOutputStream template = new ByteArrayOutputStream();
        try (Workbook wb = new XSSFWorkbook()) {
            Sheet sheet = wb.createSheet("名单");
            CreationHelper helper = wb.getCreationHelper();
            Drawing<?> drawing = sheet.createDrawingPatriarch();
            // Template markup lives in cell comments: jx:area on A1 bounds the template to A1:B2,
            // and jx:each on A2 repeats row 2 for each element of persons, bound as p.
            String[][] cells = {{"姓名", "工资", "jx:area(lastCell=\"B2\")"}, {"${p.name}", "${p.salary}", "jx:each(items=\"persons\" var=\"p\" lastCell=\"B2\")"}};
            for (int i = 0; i < 2; i++) {
                Row row = sheet.createRow(i);
                row.createCell(0).setCellValue(cells[i][0]);
                row.createCell(1).setCellValue(cells[i][1]);
                // The anchor only sizes the comment box; each comment is attached to the column A
                // cell of its row.
                ClientAnchor anchor = helper.createClientAnchor();
                anchor.setRow1(i);
                anchor.setRow2(i + 2);
                anchor.setCol2(2);
                Comment comment = drawing.createCellComment(anchor);
                comment.setString(helper.createRichTextString(cells[i][2]));
                row.getCell(0).setCellComment(comment);
            }
            wb.write(template);
        }
        // Reuses the same buffer for the filled template.
        out.reset();
        Map<String, Object> data = Collections.singletonMap("persons", Arrays.asList(new Person("张三", "1", 30, 5000.5), new Person("李四", "2", 41, 6200.0)));
        // Passes a mutable copy of the singleton map.
        ExcelFileUtil.transformExcelTemplate(new ByteArrayInputStream(template.toByteArray()), out, new HashMap<>(data));
        // 6200.0 reads back as 6200 because DataFormatter drops a zero fraction under the General
        // format.
        assertEquals(Arrays.asList("姓名|工资", "张三|5000.5", "李四|6200"), rows(WorkbookFactory.create(new ByteArrayInputStream(out.toByteArray()))));
    }

    @Test
    void downloadsDaoQueriesAsCsv() throws Exception {
        Long id = null;
        // Registers three data sources, each with its own in-memory H2 database named from the
        // hash code of its name; DB_CLOSE_DELAY=-1 keeps each database alive between connections.
        for (String[] ds : new String[][] {{"导出CSV主库", "h2"}, {"导出CSV备库", "mysql"}, {"其他库导出", "h2"}}) {
            AddDataSourceVo vo = new AddDataSourceVo();
            vo.setDataSourceName(ds[0]);
            vo.setDataSourceType(ds[1]);
            vo.setDriverClassName("org.h2.Driver");
            vo.setUrl("jdbc:h2:mem:csv" + ds[0].hashCode() + ";DB_CLOSE_DELAY=-1");
            vo.setUsername("sa");
            vo.setPassword("");
            vo.setConnectType("jdbc");
            Long added = dataSourceBpo.addDataSource(vo).getDataSourceId();
            // Keeps only the id of the first source.
            id = id == null ? added : id;
        }
        Map<String, String> filter = new HashMap<>();
        // Only the first source should match: the second has type mysql and the third's name lacks
        // 导出CSV. Matching 导出CSV主库 with 导出CSV shows that the name filter matches part of a name.
        filter.put("dataSourceName", "导出CSV");
        filter.put("dataSourceType", "h2");
        MockHttpServletResponse response = new MockHttpServletResponse();
        ExcelFileUtilsNew.exportDaoHandlerDataToHttpDownLoadCsv(new String[] {"编号", "名称", "类型"}, new String[] {"dataSourceId", "dataSourceName", "dataSourceType"},
                "数据源", dao, "datasource.queryDataSourceList", filter, response);
        assertEquals("application/csv;charset=gbk", response.getContentType());
        assertEquals("attachment;filename=\"%E6%95%B0%E6%8D%AE%E6%BA%90.csv\"", response.getHeader("Content-Disposition"));
        // A header line, then one line per record; each value is followed by a tab before its
        // comma, lines end in CRLF, and the body is decoded as GBK to match the content type.
        assertEquals("编号,名称,类型\r\n" + id + "\t,导出CSV主库\t,h2\t\r\n", new String(response.getContentAsByteArray(), "GBK"));

        // bean rows (AppCodeVo), a null property and translated codes
        jdbcTemplate.update("insert into AA10A1 (AAA100, AAA101, AAA102, AAA103, YAB003, AAE100, VER) values ('CSVTEST', null, '1', '甲', '9999', '1', 1), ('CSVTEST', '测试', '2', '乙', '9999', '0', 1)");
        response = new MockHttpServletResponse();
        ExcelFileUtilsNew.exportDaoHandlerDataToHttpDownLoadCsv(new String[] {"代码值", "描述", "类型描述", "状态"}, new String[] {"codeValue", "codeDESC", "codeTypeDESC", "validFlag"},
                null, dao, "codetable.queryAppCodeList", Collections.singletonMap("codeType", "CSVTEST"), response,
                Collections.singletonMap("validFlag", Collections.singletonMap("1", "有效")), false);
        // A null title falls back to export.csv.
        assertEquals("attachment;filename=\"export.csv\"", response.getHeader("Content-Disposition"));
        // No header line is expected here. AAA101 surfaces as codeTypeDESC, so its null is an
        // empty field, and the untranslated 0 is written as is.
        assertEquals("1\t,甲\t,\t,有效\t\r\n2\t,乙\t,测试\t,0\t\r\n", new String(response.getContentAsByteArray(), "GBK"));
    }
}
