/*
 * Converts office documents by handing them to an OpenOffice service over a socket through
 * jodconverter, and answers lookups on file extensions. The static initializer reads the service
 * host and port once, adds the Office XML formats to the shared format registry, and fills the
 * extension lists and content-type map. Each convert call opens its own connection, converts, and
 * disconnects in a finally block. The path and extension overloads only build Files or formats and
 * delegate, and failures come back as AppException.
 */
package com.pelronor.modules.poi.api.util;

import com.artofsolving.jodconverter.DefaultDocumentFormatRegistry;
import com.artofsolving.jodconverter.DocumentFamily;
import com.artofsolving.jodconverter.DocumentConverter;
import com.artofsolving.jodconverter.DocumentFormat;
import com.artofsolving.jodconverter.openoffice.connection.OpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.connection.SocketOpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.converter.OpenOfficeDocumentConverter;
import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.exception.AppException;
import com.pelronor.core.common.api.util.StringUtil;
import com.pelronor.core.common.api.util.ValidateUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficeFileUtil {

    /**
     * Set only by the static initializer from the openOfficeServer setting, then read by every
     * convert call to open a connection.
     */
    private static String ip;
    private static int port;

    /**
     * 转换文件格式（目标格式由输出文件扩展名决定）
     */
    public static void convert(File inputFile, File outputFile) {
        // A new connection is made per call and never kept, so concurrent conversions share no
        // connection state.
        OpenOfficeConnection connection = new SocketOpenOfficeConnection(
                ip, port);
        try {
            connection.connect();
            DocumentConverter converter = new OpenOfficeDocumentConverter(connection, formatRegistry);
            converter.convert(inputFile, outputFile);
        } catch (Exception e) {
            throw new AppException("文件" + inputFile.getName() + "转换失败", e);
        } finally {
            // Errors while disconnecting are ignored, so they cannot replace the conversion's
            // success or the AppException already being thrown.
            try {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public static void convert(String inputPath, String outputPath) {
        File inputFile = new File(inputPath);
        File outputFile = new File(outputPath);
        convert(inputFile, outputFile);
    }

    /**
     * Streams carry no file name, so the caller supplies both formats explicitly instead of having
     * them inferred from extensions.
     */
    public static void convert(InputStream inputStream, DocumentFormat inputDocument, OutputStream outputStream, DocumentFormat outDocument) {
        OpenOfficeConnection connection = new SocketOpenOfficeConnection(
                ip, port);
        try {
            connection.connect();
            DocumentConverter converter = new OpenOfficeDocumentConverter(connection, formatRegistry);
            converter.convert(inputStream, inputDocument, outputStream, outDocument);
        } catch (Exception e) {
            throw new AppException("文件转换失败", e);
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps extensions to formats through the shared registry, so "docx" works only because the
     * static initializer registered it; an AppException from the inner convert is caught here and
     * wrapped a second time.
     */
    public static void convert(InputStream inputStream, String inputFileExt,
                               OutputStream outputStream, String outFileExt) {
        try {
            DocumentFormat inputDocumentFormat = formatRegistry.getFormatByFileExtension(inputFileExt);
            DocumentFormat outputDocumentFormat = formatRegistry.getFormatByFileExtension(outFileExt);
            convert(inputStream, inputDocumentFormat, outputStream, outputDocumentFormat);
        } catch (Exception e) {
            throw new AppException("文件转换失败", e);
        }
    }

    /**
     * Every stored key passes through here and so does every lookup, which makes the checks
     * case-insensitive; a null argument throws NullPointerException.
     */
    private static String toUniformCase(String content) {
        return content.toLowerCase();
    }

    private static Map<String, String> contentTypeMap = new HashMap<String, String>();
    private static List<String> convertibleType = new ArrayList<String>();
    private static List<String> convertibleTargetType = new ArrayList<String>();
    /**
     * Declared before the static block, so it already exists when that block adds formats, since
     * static initializers run in textual order.
     */
    private static DefaultDocumentFormatRegistry formatRegistry = new DefaultDocumentFormatRegistry();

    // 静态变量初始化
    static {
        String openOfficeServer = SysConfig.getSysConfig("openOfficeServer", "127.0.0.1:8100");
        String[] config = StringUtil.split(openOfficeServer, ":");
        ip = config[0];
        port = Integer.valueOf(config[1]);
        // jodconverter 2.2.1的格式表没有Office 2007以上的格式
        formatRegistry.addDocumentFormat(new DocumentFormat("Microsoft Word 2007 XML", DocumentFamily.TEXT, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"));
        formatRegistry.addDocumentFormat(new DocumentFormat("Microsoft Excel 2007 XML", DocumentFamily.SPREADSHEET, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx"));
        formatRegistry.addDocumentFormat(new DocumentFormat("Microsoft PowerPoint 2007 XML", DocumentFamily.PRESENTATION, "application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx"));
        // 初始化可转换的类型
        convertibleType.add(toUniformCase("doc"));
        convertibleType.add(toUniformCase("docx"));
        convertibleType.add(toUniformCase("xls"));
        convertibleType.add(toUniformCase("xlsx"));
        convertibleType.add(toUniformCase("ppt"));
        convertibleType.add(toUniformCase("pptx"));
        convertibleType.add(toUniformCase("txt"));

        // 初始化可转换的目标类型
        convertibleTargetType.add(toUniformCase("pdf"));
        convertibleTargetType.add(toUniformCase("html"));

        // 初始化文件类型
        contentTypeMap.put(toUniformCase("pdf"), "application/pdf");
        contentTypeMap.put(toUniformCase("png"), "image/png");
        contentTypeMap.put(toUniformCase("jpg"), "image/jpeg");
        contentTypeMap.put(toUniformCase("avi"), "video/avi");
        contentTypeMap.put(toUniformCase("mp4"), "video/mp4");
        contentTypeMap.put(toUniformCase("html"), "text/html");
        // Fallback entry read by getContentType when an extension has no mapping of its own.
        contentTypeMap.put(toUniformCase("default"), "application/octet-stream");
    }

    /**
     * Example: "DOCX" lowercases to "docx" and returns true, while "pdf" returns false because it
     * is only listed as a target.
     */
    public static boolean isConvertibleType(String type) {
        return convertibleType.contains(toUniformCase(type));
    }

    public static boolean isConvertibleTargetType(String type) {
        return convertibleTargetType.contains(toUniformCase(type));
    }

    /**
     * Example: "PDF" gives "application/pdf", while "docx", which has no entry, falls back to
     * "application/octet-stream".
     */
    public static String getContentType(String type) {
        String contentType = contentTypeMap.get(toUniformCase(type));
        return ValidateUtil.isEmpty(contentType) ? contentTypeMap.get(toUniformCase("default")) : contentType;
    }
}
