/*
 * Exercises the log pipeline from call to upload. LogFacade lines end up in files under
 * LogConstants.logDir; a report zips those files and posts the zip to the URL held in the
 * SP_REPORT_URL setting; the test backend records each upload as a Report. The helpers unzip a
 * report into a map of entry name to text, check whether a log subfolder is empty, and wait for
 * the report whose content field matches. The tests cover a successful upload, a failed upload
 * that is kept and resent on flush, and file rotation under small size and count limits.
 */
package com.brinovio.crmapp.log;

import com.brinovio.backend.BackendServer;
import com.brinovio.common.log.LogConfig;
import com.brinovio.common.log.LogConstants;
import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.common.utils.AppSettings;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * LogFacade lines go through the local socket service into log files; a report zips them and uploads
 * them to the report URL (setting SP_REPORT_URL).
 */
public class LocalLogTest extends AppTestBase {

    /** The log files of the report's zip, by entry name. */
    private static Map<String, String> logFiles(BackendServer.Report report) throws IOException {
        // A LinkedHashMap keeps the entries in zip order, so joining the values reads the files in
        // the order they were stored.
        Map<String, String> files = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(report.file()))) {
            // getNextEntry returns null after the last entry; readAllBytes stops at the end of the
            // current entry, not the end of the zip.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                files.put(entry.getName(), new String(zip.readAllBytes(), UTF_8));
            }
        }
        return files;
    }

    private static boolean isEmpty(String dir) {
        // list returns null when the folder does not exist, and that case counts as empty just
        // like a folder with no files.
        String[] names = new File(LogConstants.logDir, dir).list();
        return names == null || names.length == 0;
    }

    private BackendServer.Report reportOf(String content) {
        // Uploads arrive from the log service's own thread, so the test polls for the report; once
        // it is present, the same filter picks the first match.
        waitFor("the report " + content, () -> backend.getReports().stream().anyMatch(r -> content.equals(r.fields().get("content"))));
        return backend.getReports().stream().filter(r -> content.equals(r.fields().get("content"))).findFirst().get();
    }

    @Test
    public void logLinesLandInALogFileAndAReportReachesTheStandIn() throws Exception {
        AppSettings.putString("SP_REPORT_URL", backend.getBaseUrl() + "/client/feedback/add");
        // Appending this to the line makes the text unique to this test instance.
        LogFacade.info("Tracker", "line one " + this);
        LogFacade.error("Tracker", new IllegalStateException("line two"));
        LogFacade.report("请查看日志");

        BackendServer.Report report = reportOf("请查看日志");
        // The zip is uploaded under the field named log.
        assertEquals("log", report.fileField());
        String all = String.join("", logFiles(report).values());
        for (String name : logFiles(report).keySet()) {
            assertTrue(name, name.endsWith("_log.txt"));
        }
        // The pattern checks the date and time, the level letter I, the (common)/Tracker tag, two
        // spaces and the CRLF ending; the (?s) flag lets .* cross lines.
        assertTrue(all.matches("(?s).*\\[\\d{4}-\\d\\d-\\d\\d [\\d:.]+: I\\[\\(common\\)/Tracker]]  line one " + this + "\r\n.*"));
        // An error call with an exception logs the exception's class name and message under level
        // E.
        assertTrue(all.contains("E[(common)/Tracker]]  java.lang.IllegalStateException: line two"));
        // An uploaded zip is removed.
        waitFor("the zip removed", () -> isEmpty("zip"));
    }

    @Test
    public void aFailedUploadIsKeptAndSentAgainOnFlush() throws Exception {
        // Binding port 0 picks a free port; after the socket closes nothing listens there, so the
        // upload to that port fails.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppSettings.putString("SP_REPORT_URL", "http://127.0.0.1:" + closedPort + "/client/feedback/add");
        LogFacade.info("Tracker", "before the failed report");
        LogFacade.report("稍后重试");
        // The failed report is kept in the report folder, and the next line checks that nothing
        // reached the backend.
        waitFor("the failed report kept", () -> !isEmpty("report"));
        assertTrue(backend.getReports().isEmpty());

        // The URL is switched to the backend before flush so that the resend reaches it.
        AppSettings.putString("SP_REPORT_URL", backend.getBaseUrl() + "/client/feedback/add");
        LogFacade.flush();
        BackendServer.Report report = reportOf("稍后重试");
        // The resent zip still holds the line logged before the failed attempt.
        assertTrue(String.join("", logFiles(report).values()).contains("before the failed report"));
        // Both folders being empty shows that a successful resend deletes the kept report and its
        // zip.
        waitFor("the retried report and its zip removed", () -> isEmpty("report") && isEmpty("zip"));
    }

    @Test
    public void filesRotateAtTheConfiguredSizeAndOnlyTheConfiguredCountIsKept() throws Exception {
        AppSettings.putString("SP_REPORT_URL", backend.getBaseUrl() + "/client/feedback/add");
        LogConfig config = new LogConfig();
        // A 300-byte limit with one file kept: forty timestamped lines are far more than 300
        // bytes, so rotation must run and drop the older files.
        config.setMaxSize(300);
        config.setMaxCount(1);
        config.setMaxDays(30);
        // Each test has its own cache dir while the log service lives on from the first test, which made its folder.
        new File(LogConstants.logDir, "logfile").mkdirs();
        // The folder made above must exist before the new config reaches the log service.
        LogFacade.setConfig(config);
        for (int i = 1; i <= 40; i++) {
            LogFacade.info("Rotation", "entry " + i);
        }
        LogFacade.report("轮换");
        Map<String, String> files = logFiles(reportOf("轮换"));

        // Puts back a 2 MB, three-file config before any assertion, so a failure here does not
        // leave the small limits in the log service, which outlives this test.
        LogConfig defaults = new LogConfig();
        defaults.setMaxSize(2 * 1024 * 1024);
        defaults.setMaxCount(3);
        defaults.setMaxDays(30);
        LogFacade.setConfig(defaults);
        // With maxCount 1, only one file reaches the zip; the key set is the failure message.
        assertEquals(files.keySet().toString(), 1, files.size());
        String kept = files.values().iterator().next();
        // The kept file is the newest one: it has entry 40 but not entry 1. The CRLF after the
        // number stops "entry 1" from matching entries 10 to 19.
        assertTrue(kept, kept.contains("entry 40\r\n") && !kept.contains("entry 1\r\n"));
    }
}
