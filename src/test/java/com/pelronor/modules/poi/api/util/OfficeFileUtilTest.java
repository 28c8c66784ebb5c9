/*
 * Starts a headless LibreOffice listener once for the class, at the host and port read from the
 * openOfficeServer setting, and waits until its socket accepts connections. The tests then drive
 * OfficeFileUtil conversions against that listener, and the process is stopped after all tests.
 * Inputs are built in the shared temp directory with Apache POI. Outputs are checked only for a
 * PDF header and length, or for text in the HTML. Failure cases expect AppException for a missing
 * file and for a truncated docx, and a separate test checks the type and content-type lookups
 * without using the server.
 */
package com.pelronor.modules.poi.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelronor.core.common.api.config.impl.SysConfig;
import com.pelronor.core.common.api.exception.AppException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Office to PDF/HTML through a LibreOffice started here headless at the openOfficeServer port. */
class OfficeFileUtilTest {
    /**
     * Shared by every test in the class; started in startLibreOffice and destroyed in
     * stopLibreOffice.
     */
    private static Process soffice;
    @TempDir
    static File dir;

    @BeforeAll
    static void startLibreOffice() throws Exception {
        // The setting is read as host:port, so server[0] is the host and server[1] the port. A
        // value without a colon fails here with ArrayIndexOutOfBoundsException.
        String[] server = SysConfig.getSysConfig("openOfficeServer").split(":");
        // A user profile inside the temp directory gives this instance its own settings. The
        // --accept string opens a UNO socket on the configured host and port, and stdout and
        // stderr are merged into soffice.log.
        soffice = new ProcessBuilder("soffice", "-env:UserInstallation=" + new File(dir, "profile").toURI(), "--headless",
                "--accept=socket,host=" + server[0] + ",port=" + server[1] + ";urp;", "--nofirststartwizard")
                .redirectErrorStream(true).redirectOutput(new File(dir, "soffice.log")).start();
        // Polls the port every 500 ms and returns on the first connection that succeeds. The
        // rethrow comes once i exceeds 120: that is 122 attempts with 121 sleeps, about 60.5
        // seconds, before startup is reported as failed.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket(server[0], Integer.parseInt(server[1]))) {
                return;
            } catch (IOException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @AfterAll
    static void stopLibreOffice() throws Exception {
        // waitFor blocks until the process has really exited, so it no longer writes into the temp
        // directory once the class is done.
        soffice.destroy();
        soffice.waitFor();
    }

    /**
     * Counts as PDF only if the output is longer than 1000 bytes and begins with %PDF-. The length
     * test comes first, so a short or empty array is rejected before the five-byte header is read.
     */
    private static boolean isPdf(byte[] bytes) {
        return bytes.length > 1000 && new String(bytes, 0, 5).equals("%PDF-");
    }

    @Test
    void convertsDocxAndXlsxToPdfAndHtml() throws Exception {
        // The Chinese file name checks that non-ASCII paths survive both the input and the output
        // of a conversion.
        File docx = new File(dir, "通知.docx");
        ByteArrayOutputStream docxBytes = new ByteArrayOutputStream();
        // The same document is written to disk for the File overload and to memory for the stream
        // overload.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("Meeting notice 会议通知");
            doc.write(out);
            doc.write(docxBytes);
        }
        File xlsx = new File(dir, "codes.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
            wb.createSheet("codes").createRow(0).createCell(0).setCellValue("sex 性别");
            wb.write(out);
        }
        // Both file overloads are exercised: File objects here, path strings on the next line.
        OfficeFileUtil.convert(docx, new File(dir, "通知.pdf"));
        OfficeFileUtil.convert(xlsx.getPath(), new File(dir, "codes.pdf").getPath());
        assertTrue(isPdf(Files.readAllBytes(new File(dir, "通知.pdf").toPath())));
        assertTrue(isPdf(Files.readAllBytes(new File(dir, "codes.pdf").toPath())));

        ByteArrayOutputStream html = new ByteArrayOutputStream();
        // The stream overload takes source and target type names instead of file names. The HTML
        // is decoded as UTF-8 and must keep both the Latin and the Chinese text.
        OfficeFileUtil.convert(new ByteArrayInputStream(docxBytes.toByteArray()), "docx", html, "html");
        String text = html.toString("UTF-8");
        assertTrue(text.contains("Meeting notice") && text.contains("会议通知"), text);

        // a failed conversion reaches the caller: a file that is not there, a truncated docx
        assertThrows(AppException.class, () -> OfficeFileUtil.convert(new File(dir, "none.docx"), new File(dir, "none.pdf")));
        // Half of the docx bytes leave an incomplete package, and the test expects the conversion
        // to throw AppException for it.
        byte[] truncated = Arrays.copyOf(docxBytes.toByteArray(), docxBytes.size() / 2);
        assertThrows(AppException.class, () -> OfficeFileUtil.convert(new ByteArrayInputStream(truncated), "docx", new ByteArrayOutputStream(), "pdf"));
    }

    @Test
    void tellsConvertibleTypesAndContentTypes() {
        // Upper-case XLSX is accepted as a source type, pdf is not a source type, and html is a
        // target type. getContentType maps PDF to application/pdf and gives
        // application/octet-stream for docx.
        assertTrue(OfficeFileUtil.isConvertibleType("XLSX"));
        assertFalse(OfficeFileUtil.isConvertibleType("pdf"));
        assertTrue(OfficeFileUtil.isConvertibleTargetType("html"));
        assertEquals("application/pdf", OfficeFileUtil.getContentType("PDF"));
        assertEquals("application/octet-stream", OfficeFileUtil.getContentType("docx"));
    }
}
