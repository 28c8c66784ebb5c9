/*
 * Reads Excel workbooks of either the binary (.xls) or the XML (.xlsx) format into objects built
 * by reflection. It also builds workbooks for export, either from value-object lists or from JSON
 * grid rows, and fills templates through JXLS. getWorkbook reads the stream header to pick the
 * workbook type, and stream2ObjectList uses it to turn each row into an object through ReflectUtil
 * before closing the workbook. The export builders create one bordered, centred, wrapping cell
 * style per workbook and use it for every cell they write. voList2stream and gridDataExport write
 * the built workbook out and then close it through closeWorkbook; a Workbook returned directly is
 * left for the caller to close.
 */
package com.pelronor.modules.poi.api.util;

import com.alibaba.fastjson.JSONArray;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.exception.SysLevelException;
import com.pelronor.core.common.api.util.ReflectUtil;
import com.pelronor.core.common.api.vo.IVo;
import com.pelronor.modules.codetable.api.util.CodeTableUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.POIXMLDocument;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jxls.common.Context;
import org.jxls.util.JxlsHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExcelFileUtil {
		
	/**
	 * Used only to log the row that failed conversion in stream2ObjectList before the error is
	 * rethrown.
	 */
	private static Logger logger = LoggerFactory.getLogger(ExcelFileUtil.class);
	
	/**
	 * 从inputStream创建Workbook
	 * 		
	 * @param ins
	 * @return
	 */
	public static Workbook getWorkbook(InputStream ins){
		InputStream excelIns = ins;
						
		// The header checks read the first bytes and must put them back, so a stream without mark
		// support is wrapped in an 8-byte PushbackInputStream that lets those bytes be unread
		// before the workbook constructor reads from the start.
		if (!ins.markSupported()) {
			excelIns = new PushbackInputStream(ins, 8);
		}
		try {
			// 如果是office2003以下的excel文件
			if (POIFSFileSystem.hasPOIFSHeader(excelIns)) {
				return new HSSFWorkbook(excelIns);
			} else if (POIXMLDocument.hasOOXMLHeader(excelIns)) {
				//如果是office2007以上的excel文件
				return new XSSFWorkbook(OPCPackage.open(excelIns));
			}else{
				// A header matching neither format fails here, and read or package errors below
				// are turned into the same AppException message.
				throw new AppException("无法从文件流读取Workbook,非法的Excel表格文件");
			}
		} catch (InvalidFormatException e) {
			throw new AppException("无法从文件流读取Workbook,非法的Excel表格文件");
		}catch (IOException ioe) {
			throw new AppException("无法从文件流读取Workbook,非法的Excel表格文件");
		}						
	}
	/**
	 * 
	 * @param isXlsx
	 * @return
	 */
	private static Workbook createWorkbook(boolean isXlsx){	
		// True gives a new empty XML workbook and false a binary one; getGridDataWorkbook passes
		// the same flag to createRichTextString so the rich text class matches the workbook.
		if(isXlsx){
			return new XSSFWorkbook();
		}else{
			return new HSSFWorkbook();
		}
	}
	/**
	 * 
	 * @param text
	 * @param isXlsx
	 * @return
	 */
	public static RichTextString createRichTextString(String text,boolean isXlsx){
		RichTextString richTextString=null;
		if(isXlsx){
			richTextString=new XSSFRichTextString(text);
		}else{
			richTextString=new HSSFRichTextString(text);
		}
		return richTextString;
	}
	/**
	 * 关闭Workbook的打开文件
	 * @param workbook
	 */
	public static void closeWorkbook(Workbook workbook){
		
		if (workbook == null) {
			return;
		}
		try {
			// An XML workbook is closed by closing its underlying OPC package, and any other kind
			// is closed directly; a failing close becomes an AppException.
			if (workbook instanceof XSSFWorkbook) {
				((XSSFWorkbook) workbook).getPackage().close();			
			}else{
				workbook.close();
			}			
		} catch (IOException e) {
			throw new AppException("关闭打开的文件出错");
		}
	}
	
	
	/**
	 * 流转对象列表
	 * @param ins - 文件流
	 * @param className - 对应类名称
	 * @param fields - 对应的属性列表
	 * @param hasTitle - 是否有标题
	 * @return List - 对象列表
	 */
	public static List stream2ObjectList(InputStream ins, String className, String[] fields, boolean hasTitle) {						
		// A title row is skipped by starting at row index 1; no trailing rows are dropped and
		// reading starts at the first column.
		return stream2ObjectList(ins, className, fields, (hasTitle ? 1 : 0), 0, 0);		
	}
	
	/**
	 * 流转对象列表
	 * @param ins - 文件流
	 * @param className - 对应类名称
	 * @param fields - 对应的属性列表
	 * @param rowStart - 开始行
	 * @param rowEnd - 末尾忽略的行数
	 * @param cellStart - 开始列
	 * @return List - 对象列表*/ 
	public static List stream2ObjectList(InputStream ins, String className, String[] fields, int rowStart, int rowEnd, int cellStart) {
		List objectList = new ArrayList();
		Workbook workbook = getWorkbook(ins);				
				
		//获取工作簿中工作表（Sheet）的迭代器，并对工作表进行导入
		Sheet sheet;
		// Every sheet is read with the same row and column bounds, and objects from all sheets go
		// into one list.
		Iterator<Sheet> iter = workbook.sheetIterator();
		while (iter.hasNext()) {
			sheet = iter.next();
			// rows is the last row index to read, counted relative to the first row; e.g. first
			// row 0, last row 10 and rowEnd 2 give rows 8, so with rowStart 1 the indexes 1
			// through 8 are read and the last two rows are ignored.
			int rowNumber = rowStart, rows = sheet.getLastRowNum()
					- sheet.getFirstRowNum() - rowEnd;							
						
			// Holds one row's cell texts, with field i taken from column cellStart + i; it is
			// overwritten for each row.
			String[] values = new String[fields.length];
			while (rowNumber < (rows + 1)) {
				
				for (int i = cellStart; i < (values.length + cellStart); i++) {
					Cell cell = sheet.getRow(rowNumber).getCell(i);						
					// Missing cells give null and present cells the text Cell.toString returns, so
					// numbers and dates arrive as text rather than typed values.
					values[i - cellStart] = cell == null ? null : cell.toString();
				}					
				// The row counter advances only after a successful conversion; the first failing
				// row is logged and ends the whole read, reporting its 1-based number, e.g. index
				// 4 is reported as row 5.
				try{
					Object obj = ReflectUtil.generatorObjectFromArray(fields, values, className);
					objectList.add(obj);
					rowNumber++;
				}catch(SysLevelException e){
					logger.error("在第"+(rowNumber+1)+"行数据格式不符合要求，请检查！", e);
					throw new AppException("在第"+(rowNumber+1)+"行数据格式不符合要求，请检查！" + e.getMessage());
				}			
			}					
		}	
		closeWorkbook(workbook);
		return objectList;
	}
	
	/**
	 * 从voList转换为Workbook对象
	 * @param isXlsx 
	 * @param title - 标题
	 * @param columns - 列对应信息列表
	 * @param voList - vo列表
	 * @return Workbook
	 * @throws AppException vo.toMap出错时抛出
	 */
	public static <T extends IVo> Workbook voList2Workbook(boolean isXlsx,String title, List<ColumnInfo> columns, List<T> voList) {
	
		//创建workbook用于输出excel文件		
		Workbook workbook = createWorkbook(isXlsx);
		//创建Sheet
		Sheet sheet = workbook.createSheet();
		
		// Shared style for title, header and data cells: centred, thin borders on all four sides,
		// wrapped and shrunk to fit.
		CellStyle customCs=workbook.createCellStyle();
		customCs.setAlignment(CellStyle.ALIGN_CENTER);
		customCs.setBorderLeft(CellStyle.BORDER_THIN);//左边框
		customCs.setBorderTop(CellStyle.BORDER_THIN);//上边框
		customCs.setBorderBottom(CellStyle.BORDER_THIN);//底边框
		customCs.setBorderRight(CellStyle.BORDER_THIN);//右边框
		customCs.setWrapText(true);//自动换行
		customCs.setShrinkToFit(true);//缩小		
		
		//如果标题存在则创建标题并占据一行
		if (StringUtils.isNotBlank(title)) {
			// The title is one merged cell across every column on row 0, which pushes the header
			// to row 1 and the data to row 2.
			sheet.addMergedRegion(new CellRangeAddress(0,0,0,columns.size()-1));
			Row topTitleRow=sheet.createRow(0);
			Cell topTitleCell=topTitleRow.createCell(0);
			topTitleCell.setCellStyle(customCs);
			topTitleCell.setCellValue(title);
		}
		//创建标题行
		Row titleRow = sheet.createRow(StringUtils.isNotBlank(title)?1:0);
		
		//创建标题单元格
		int size = columns.size();
		for (int i = 0; i < size; i++) {
			ColumnInfo column = columns.get(i);
			// Header text is the column comment when it is not blank, otherwise the field name.
			String text =StringUtils.isNotBlank(column.getComment())? column.getComment():column.getField(); 
			if(text!=null){
				int tLen=text.length();
			
				//自动宽度设置
				if(tLen>4){
					sheet.setColumnWidth(i,((tLen>10?10:tLen)+2)*2*256);
				}else{
					sheet.setColumnWidth(i,12*256);
				}
			}
			
			Cell tilteCell = titleRow.createCell(i);
			tilteCell.setCellStyle(customCs);
			tilteCell.setCellValue(text);		
		}		
		DataFormat df = workbook.createDataFormat();		
		// Per-column cache of formatted styles, filled on first use so each formatted column
		// creates one style rather than one per cell.
		CellStyle[] formatCs = new CellStyle[columns.size()];//有格式的列各用一个样式
		
		//写入表格内容
		int len = voList.size();
		for (int i = 0; i < len; i++) {
			//数据行从标题行之后开始
			Row row;
			// Data rows sit below the header: index i + 2 with a title row, i + 1 without.
			if (StringUtils.isNotBlank(title)) {
				row = sheet.createRow(i + 2);
			} else {
				row = sheet.createRow(i + 1);
			}			
			
			IVo vo = voList.get(i);
			Map voMap;
			try {
				// Each value object is read as a map keyed by field name; reflection failures
				// become an AppException.
				voMap = vo.toMap();
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				throw new AppException("从vo列表生成excel文件输入流出错，请检查vo.toMap方法");
			}
			int columnCount = columns.size();
			for (int j = 0; j < columnCount; j++) {
				CellStyle dataCs=customCs;
				Cell cell = row.createCell(j);
				ColumnInfo column = columns.get(j);
				
				Object value = voMap.get(column.getField());
				if (StringUtils.isNotBlank(column.getAppCode())) {//appcode
					// A code-table column writes the code description for the value's text, and
					// null writes an empty string.
					cell.setCellValue(value == null ? "" : CodeTableUtil.getAppCode(column.getAppCode(),String.valueOf(value)).getCodeDESC());
				} else {
					if (StringUtils.isNotBlank(column.getFormula())) {//公式
						cell.setCellType(Cell.CELL_TYPE_FORMULA);
						cell.setCellFormula(column.getFormula());
					} else if (StringUtils.isNotBlank(column.getFormat())) {//格式
						if (formatCs[j] == null) {
							// The formatted style copies the shared style and adds the column's
							// format pattern, registered through the workbook's DataFormat.
							formatCs[j] = workbook.createCellStyle();
							formatCs[j].cloneStyleFrom(customCs);
							formatCs[j].setDataFormat(df.getFormat(column.getFormat()));
						}
						dataCs = formatCs[j];
					}
					// Numbers in a formatted column are written as doubles so the format pattern
					// applies to them; everything else is written as text, with null as an empty
					// string.
					if (value instanceof Number && StringUtils.isNotBlank(column.getFormat())) {//数值按格式显示
						cell.setCellValue(((Number) value).doubleValue());
					} else {
						cell.setCellValue(value == null ? "" : String.valueOf(value));
					}
				}
				cell.setCellStyle(dataCs);
			}			
		}
		
		return workbook;
	}
	
	
	/**
	 * 从voList列表生成excel文件输入流
	 * @param isXlsx
	 * @param title - 标题
	 * @param columns - 列对应信息列表
	 * @param voList - vo列表
	 * @return InputStream
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static <T extends IVo> InputStream voList2stream(boolean isXlsx,String title, List<ColumnInfo> columns, List<T> voList) throws FileNotFoundException, IOException {
		
		// The workbook is written to a temporary file in java.io.tmpdir and reopened for reading,
		// so the returned stream reads the file as saved.
		File f = new File(System.getProperty("java.io.tmpdir"));
		File ftemp = File.createTempFile("xlsletter" + Math.random(), isXlsx?".xlsx":".xls", f);
		FileOutputStream fos = new FileOutputStream(ftemp);	
		Workbook workbook = voList2Workbook(isXlsx,title, columns, voList);
		workbook.write(fos);				
		// The output stream is closed before the file is reopened, so all written bytes are in the
		// file when reading starts.
		fos.close();
		closeWorkbook(workbook);//关闭Workbook的文件
		
		FileInputStream fis = new FileInputStream(ftemp);
		// The file is removed only when the JVM exits; closing the returned stream is left to the
		// caller.
		ftemp.deleteOnExit();
		return fis;
	}		
	
	/**
	 * 获取表格数据对应Workbook
	 * @param jsonArray - GRID中数据JSON
	 * @return Workbook
	 * @throws IOException */
	public static Workbook getGridDataWorkbook(JSONArray jsonArray) throws IOException {
		// Defaults to the binary .xls type, with the first JSON element used as the header.
		return getGridDataWorkbook(jsonArray, false, true);
	}
	
	/**描述 获取表格数据对应Workbook
	 * @param jsonArray GRID中数据JSON
	 * @param isXlsx 判断文件后缀名是xls还是xlsx
	 * @param withHead 表格数据是否有标题
	 * @return
	 * @throws IOException */
	public static Workbook getGridDataWorkbook(JSONArray jsonArray , boolean isXlsx , boolean withHead) throws IOException{
		Workbook workbook =createWorkbook(isXlsx);
		Sheet sheet = workbook.createSheet();
		Row r;
		
		CellStyle customCs=workbook.createCellStyle();
		customCs.setAlignment(CellStyle.ALIGN_CENTER);
		customCs.setBorderLeft(CellStyle.BORDER_THIN);//左边框
		customCs.setBorderTop(CellStyle.BORDER_THIN);//上边框
		customCs.setBorderBottom(CellStyle.BORDER_THIN);//底边框
		customCs.setBorderRight(CellStyle.BORDER_THIN);//右边框
		customCs.setWrapText(true);//自动换行
		customCs.setShrinkToFit(true);//缩小
		
		if (withHead) {
			
			r = sheet.createRow(0);
			// With a header, element 0 of jsonArray holds the column names, and each later element
			// holds one row as a JSON array.
			JSONArray headNameList = (JSONArray) jsonArray.get(0);
			
			int size = headNameList.size();
			for (int i = 0; i < size; i++) {
				RichTextString text=createRichTextString(String.valueOf(headNameList.get(i)), isXlsx);
				if(text!=null){
		    		int tLen=text.length();
		    		// Same width rule as voList2Workbook: over 4 characters gives (min(length, 10)
		    		// + 2) * 2 characters, otherwise 3 * 1024, which equals 12 characters.
		    		if(tLen>4){
		    			sheet.setColumnWidth(i, ((tLen>10?10:tLen)+2)*2*256);
		    		}else{
		    			sheet.setColumnWidth(i, 3*1024);
		    		}
	    		}		
				Cell c = r.createCell(i);
				c.setCellValue(text);
				c.setCellStyle(customCs);
			}
			
			// Removing the header element changes the caller's array and shifts the data to
			// indexes 0..n-1; data row i goes to sheet row i + 1.
			jsonArray.remove(0);
			int rowCount = jsonArray.size();
			for (int i = 0; i < rowCount; i++) {

				r = sheet.createRow(i+1);
				// 取到每一个json数组
				JSONArray jsonlist = (JSONArray) jsonArray.get(i);
				
				for (int j = 0; j < jsonlist.size(); j++) {
					Cell c = r.createCell(j);
					// Rows may differ in length; each cell gets its value's text, or an empty
					// string for null, as rich text of the workbook's type.
					RichTextString text=createRichTextString(jsonlist.get(j) == null ? "" : String.valueOf(jsonlist.get(j)), isXlsx);
					c.setCellValue(text);
					c.setCellStyle(customCs);
				}

			}

		} else {

			// Without a header, element 0 is still removed from the caller's array and is not
			// written; the remaining elements fill sheet rows from 0.
			jsonArray.remove(0);
			int size = jsonArray.size();
			for (int i = 0; i < size; i++) {

				r = sheet.createRow(i);
				// 取到每一个json数组
				JSONArray jsonlist = (JSONArray) jsonArray.get(i);
				
				for (int j = 0; j < jsonlist.size(); j++) {
					Cell c = r.createCell(j);
					RichTextString text=createRichTextString(jsonlist.get(j) == null ? "" : String.valueOf(jsonlist.get(j)), isXlsx);
					c.setCellValue(text);
					c.setCellStyle(customCs);
				}

			}

		}
		return workbook;
	}	
	
	/**
	 * 将表格数据生成excel输出流
	 * @param out 输出流
	 * @param jsonArray GRID中数据JSON
	 * @throws IOException */
	public static void gridDataExport(OutputStream out, JSONArray jsonArray) throws IOException {
		
		// Defaults to .xls with a header row.
		gridDataExport(out, jsonArray, false, true);
	}	
	/**描述  将表格数据生成excel输出流
	 * @param out 输出流
	 * @param jsonArray GRID中数据JSON
	 * @param isXlsx 判断文件后缀名是xls还是xlsx
	 * @param withHead 表格数据是否有标题
	 * @throws IOException */
	public static void gridDataExport(OutputStream out, JSONArray jsonArray , boolean isXlsx , boolean withHead) throws IOException{
		// The workbook is closed after writing, while out itself is left open for the caller.
		Workbook workbook = getGridDataWorkbook(jsonArray, isXlsx, withHead);		
		workbook.write(out);
		closeWorkbook(workbook);//关闭Workbook的文件
	}
	
	/**
	 * 模板转换
	 * @param templateStream 模板文件的流
	 * @param targetStream - 目标文件的流
	 * @param data - 模板与数据的对应关系
	 * @throws InvalidFormatException
	 * @throws IOException */
	public static void transformExcelTemplate(InputStream templateStream, OutputStream targetStream, Map<String, Object> data) throws InvalidFormatException, IOException {
		Context context = new Context();
		// Each entry of data becomes a template variable under its key before JXLS fills
		// templateStream into targetStream.
		for (Iterator<String> iter = data.keySet().iterator(); iter.hasNext();) {
			String key =  iter.next();
			context.putVar(key, data.get(key));			
		}
		JxlsHelper.getInstance().processTemplate(templateStream,targetStream, context);
	}
		
}
