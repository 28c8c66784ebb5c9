/*
 * Reads Excel uploads into domain objects built by reflection, streams query results as CSV
 * downloads, and reads CSV uploads back into objects. chooseWorkbook picks the workbook type from
 * the buffered stream header. getExcelInputStream2ObjectListWithParam reads the first sheet row by
 * row until a blank row, collects every failing row into one IllegalInputAppException, and closes
 * the workbook before throwing. Both CSV exporters set the download headers and may write a title
 * line, then let the DAO pass each result row to a RowHandler that writes and flushes one line.
 * getCSVInputStream2ObjectList splits lines on commas and maps them through the same ReflectUtil
 * call.
 */
package com.pelronor.modules.poi.api.util;

import com.ibatis.sqlmap.client.event.RowHandler;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.exception.IllegalInputAppException;
import com.pelronor.core.common.api.util.ReflectUtil;
import com.pelronor.core.common.api.util.ValidateUtil;
import com.pelronor.sysframework.persistence.ibatis.IDao;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.POIXMLDocument;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel文件操作工具集.  
 *  
 * 内部集成POI组件（兼容03、07版本）.   
 */
public class ExcelFileUtilsNew {
    
    /**
     * 根据输入流选择xls/xlsx类型的文件后构造Workbook对象.
     * 返回对象使用完后需要调用ExcelFileUtilsNew.closeWorkbook(workbook)方法.
     * 
     * @param inputStream 输入文件流
     * @return Workbook对象
     */
    public static Workbook chooseWorkbook(InputStream inputStream) {
        
        Workbook workbook = null;
        
        // Buffering gives the header checks mark and reset, so they can peek at the first bytes
        // and leave them for the workbook constructor.
        BufferedInputStream buf = new BufferedInputStream(inputStream);
        try {
            // 如果是office2003以下的excel文件
            if (POIFSFileSystem.hasPOIFSHeader(buf)) {
                workbook = new HSSFWorkbook(buf);
                
            // 如果是office2007以上的excel文件
            } else if (POIXMLDocument.hasOOXMLHeader(buf)) {
                workbook = new XSSFWorkbook(OPCPackage.open(buf));
                
            } else {
                // Unknown headers and read or package errors all end in an AppException.
                throw new AppException("根据流类型来构建xls或者xlsx对象出错，由于非法的Excel表格文件");
            }
        } catch (IOException e) {
            throw new AppException("根据流类型来构建xls或者xlsx对象出错，非法的Excel表格文件");
        } catch (InvalidFormatException e) {
            throw new AppException("根据流类型来构建xls或者xlsx对象出错，非法的Excel表格文件");
        }
        
        return workbook;
    }
    
    /**
     * 安全关闭Workbook对象.
     * xlsx类型文件，关闭其底层对象OPCPackage；其他类型直接关闭Workbook。
     * 忽略出错.
     * 
     * @param workbook Workbook对象
     */
    public static void closeWorkbook(Workbook workbook) {
        if (workbook == null) {
            return;
        }
        try {
            // Unlike ExcelFileUtil.closeWorkbook, a failing close is only printed and not
            // rethrown, so a close during cleanup never raises a second exception.
            if (workbook instanceof XSSFWorkbook) {
                ((XSSFWorkbook) workbook).getPackage().close();
                
            } else {
                workbook.close();
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * @see ExcelFileUtil#stream2ObjectList(InputStream, String, String[], boolean) 
     * @param is
     * @param fieldNames
     * @param domainClassName
     * @param hasTitle
     * @return
     * @throws IllegalInputAppException
     */
    public static List<?> getExcelInputStream2ObjectList(InputStream is, String fieldNames, String domainClassName, boolean hasTitle) throws IllegalInputAppException { 
    	// A title row is skipped by starting at index 1; no trailing rows are dropped and columns
    	// start at 0.
    	int rowStart = hasTitle ? 1 : 0;
    	int rowEnd = 0;
    	int cellStart = 0;
    	int cellEnd = 0;
        
    	return getExcelInputStream2ObjectListWithParam(is, fieldNames, domainClassName, rowStart, rowEnd, cellStart, cellEnd);    	
    }


	public static List getExcelInputStream2ObjectListWithParam(InputStream is, String fieldNames, String domainClassName, 
    		int rowStart, int rowEnd, int cellStart, int cellEnd) throws IllegalInputAppException {
        // Starts empty and gathers one AppException per failing row, so all bad rows are reported
        // together after the read.
        IllegalInputAppException inputExp = new IllegalInputAppException("");
    	List retList = new ArrayList();
        String[] fields = fieldNames.split(",");
        Workbook workbook = chooseWorkbook(is);
        // Only the first sheet is read.
        Sheet sheet0 = workbook.getSheetAt(0);
        // rows is the last row index to read, counted relative to the first row; e.g. last row 20,
        // first row 0 and rowEnd 1 give rows 19, so indexes rowStart through 19 are tried.
        int rowNumber = rowStart, rows = sheet0.getLastRowNum() - sheet0.getFirstRowNum() - rowEnd;
        int fieldLength = fields.length;//列属性个数
        String[] values = new String[fieldLength];
        // A trailing field named excelDataRowNumR is not read from a cell but filled with the
        // row's 1-based number; e.g. fields "name,age,excelDataRowNumR" read two columns, and row
        // index 4 gets "5".
        if ("excelDataRowNumR".equals(fields[fieldLength - 1])) {//所在行数
        	fieldLength--;//列属性个数减1
        }
        Object domainObject = null;
        
        for (; rowNumber < (rows + 1); rowNumber++) {
        	// Counts cells that are missing or have empty text; when every read column is blank,
        	// the row marks the end of data and reading stops even if more rows follow.
        	int valuesNullNum = 0;//空行标记符
        	for (int i = cellStart; i < (fieldLength + cellStart); i++) {
        		Cell cell = sheet0.getRow(rowNumber).getCell(i);
        		values[i - cellStart] = cell == null ? null : cell.toString();// 获取单元格的内容
        		if (cell == null || "".equals(cell.toString())) {
        			valuesNullNum++;
        		}
        	}
        	if (fieldLength < fields.length) {
        		values[fieldLength] = String.valueOf(rowNumber + 1);// rowNumber+1 为物理行数
        	}
        	if (valuesNullNum == fieldLength) {//空行结束标记
        		break;
        	}
        	// Any exception from conversion is recorded with the 1-based row number, and reading
        	// continues with the next row.
        	try {
        		domainObject = ReflectUtil.generatorObjectFromArray(fields, values, domainClassName);// 生成对应属性领域对象
        		retList.add(domainObject);// 连续存入序列列表

        	} catch (Exception e) {
        		inputExp.addException(new AppException("在第" + (rowNumber + 1) + "行数据格式不符合要求，请检查！"));
        	}
        }
        // The workbook is closed before the collected errors are thrown.
        closeWorkbook(workbook);//正常关闭打开的文件
        if (!inputExp.getExceptions().isEmpty()) {//有不符合要求的行
            throw inputExp;
        }
        return retList;
	}
	/**
	 * 
	 * 描述  将数据通过IDao.queryWithRowHandler方式导出csv文档 并返回前台执行下载
	 * @param columnsName 列名
	 * @param columns 列标题
	 * @param csvName 文档名称
	 * @param dao
	 * @param sqlId 执行的sqlId
	 * @param object 查询的参数
	 * @param response
	 */
	public static void exportDaoHandlerDataToHttpDownLoadCsv(final String[] columnsName, final String[] columns, String csvName, IDao dao, String sqlId, Object object,
			HttpServletResponse response) throws Exception {
		// Both arrays must be non-empty, and a blank name falls back to "export". columnsName
		// supplies the title line and columns the map keys or field names read from each row, in
		// the same order.
		if (ValidateUtil.isEmpty(columns) || ValidateUtil.isEmpty(columnsName)) throw new Exception("列名或列标题不能为空");
		if (ValidateUtil.isEmpty(csvName)) csvName = new String("export");

		response.setContentType("application/csv;charset=gbk");
		// The file name is URL-encoded as UTF-8 and given a .csv suffix, while the body is
		// declared as GBK.
		response.setHeader("Content-Disposition", "attachment;filename=\"" + URLEncoder.encode(csvName, "UTF-8") + ".csv\"");
		final PrintWriter pt = response.getWriter();
		pt.write(StringUtils.join(columnsName, ","));
		pt.write("\r\n");
		// Called once per result row by queryWithRowHandler; map rows are read by key and other
		// objects by field through ReflectUtil. Each value is followed by a tab, values are joined
		// by commas, and null becomes a lone tab; e.g. columns a and b with a=1 and b null give 1,
		// a tab, a comma, then a tab.
		RowHandler handler = new RowHandler() {
			public void handleRow(Object o) {
				StringBuffer rowData = new StringBuffer();
				for (String column : columns) {
					String value = "";
					if (o instanceof HashMap) {
						HashMap h = (HashMap) o;
						value = h.get(column) == null ? null : h.get(column).toString();
					} else value = Objects.toString(ReflectUtil.getFieldValue(o, column), null);
					rowData.append(value == null ? "\t" : value + "\t");
					rowData.append(",");
				}
				if (rowData.length()>0) {
					// Drops the comma after the last value, and the line is flushed at once so the
					// download grows while the query runs.
					rowData.deleteCharAt(rowData.length() - 1);
					pt.write(rowData.toString());
					pt.write("\r\n");
					pt.flush();
				}
			}
		};
		// Rows are written as the DAO delivers them; the writer is flushed but not closed.
		dao.queryWithRowHandler(sqlId, object, handler);
		pt.flush();
	}
	/**
	 * 
	 * 描述  将数据通过IDao.queryWithRowHandler方式导出csv文档 并返回前台执行下载
	 * @param columnsName 列名
	 * @param columns 列标题
	 * @param csvName 文档名称
	 * @param dao
	 * @param sqlId 执行的sqlId
	 * @param object 查询的参数
	 * @param response
	 * @param mapCollection code集合，参数为null 则不进行翻译
	 * @param withHead 是否输出标题栏
	 */
	public static void exportDaoHandlerDataToHttpDownLoadCsv(final String[] columnsName, final String[] columns, final String csvName, IDao dao, 
			String sqlId, Object object,
			HttpServletResponse response, final Map<String, Map<String, String>> mapCollection, Boolean withHead) throws Exception {
		if (ValidateUtil.isEmpty(columns) || ValidateUtil.isEmpty(columnsName)) throw new Exception("列名或列标题不能为空");
		String exl_CsvName = null;
		// Works on a copy of the name, with "export" used when the name is blank.
		if (ValidateUtil.isEmpty(csvName)) exl_CsvName = new String("export");
		else exl_CsvName = new String(csvName);
		response.setContentType("application/csv;charset=gbk");
		response.setHeader("Content-Disposition", "attachment;filename=\"" + URLEncoder.encode(exl_CsvName, "UTF-8") + ".csv\"");
		final PrintWriter pt = response.getWriter();
		// The title line is written only when withHead is true.
		if (withHead) {// 如果含有标题栏
			pt.write(StringUtils.join(columnsName, ","));
			pt.write("\r\n");
		}
		RowHandler handler = new RowHandler() {
			public void handleRow(Object o) {
				StringBuffer rowData = new StringBuffer();
				for (String column : columns) {
					String value = "";
					if (o instanceof HashMap) {
						HashMap h = (HashMap) o;
						value = h.get(column) == null ? null : h.get(column).toString();
					} else value = Objects.toString(ReflectUtil.getFieldValue(o, column), null);
					// When a code map is given and the column has one, a value whose mapped label
					// is not empty is replaced by that label; unmapped values and null are written
					// unchanged.
					if (value != null && !ValidateUtil.isEmpty(mapCollection)) {
						Map<String, String> collection = mapCollection.get(column);
						if (!ValidateUtil.isEmpty(collection) && !ValidateUtil.isEmpty(collection.get(value.toString()))) value = collection.get(value.toString());
					}
					rowData.append(value == null ? "\t" : value + "\t");
					rowData.append(",");
				}
				if (rowData.length()>0) {
					rowData.deleteCharAt(rowData.length() - 1);
					pt.write(rowData.toString());
					pt.write("\r\n");
					pt.flush();
				}
			}
		};
		dao.queryWithRowHandler(sqlId, object, handler);
		pt.flush();
	}
	/**
	 * 
	 * 描述  将csv文档转换为List
	 * @param inputStream
	 * @param fieldNames
	 * @param domainClassName
	 * @param titleRow 标题所在的物理行
	 * @return
	 */
	public static List getCSVInputStream2ObjectList(InputStream inputStream, String fieldNames, String domainClassName, int titleRow) {
		String inString = "";
		List<Object> inDomains = new ArrayList<Object>();
		Object domainObject = null;
		try {
			// The reader decodes with the platform default charset, since none is passed.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			int row = 0;
			while ((inString = reader.readLine()) != null) {
				// The first titleRow lines are skipped; e.g. titleRow 1 skips only the header
				// line, and titleRow 0 reads every line.
				if (row < titleRow) {
					row = row + 1;
					continue;
				}
				// Each remaining line is split on every comma with no quote handling, and the
				// values map by position to the comma-separated fieldNames.
				String[] values = inString.split(",");
				domainObject = ReflectUtil.generatorObjectFromArray(fieldNames.split(","), values, domainClassName);
				inDomains.add(domainObject);
			}
			reader.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			System.out.println("读写文件出错！");
		}
		return inDomains;
	}
}
