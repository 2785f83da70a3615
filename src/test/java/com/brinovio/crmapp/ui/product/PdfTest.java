/*
 * Tests PDF download through the product detail and PDF screens and through DownloadManager
 * directly, with files served by the test backend. Before each test the download folder is
 * emptied, so a file counts as existing only if that test downloaded it. Recorder captures
 * listener callbacks from the download thread so the tests can wait on them and compare counts,
 * and the screen tests check progress, the page shown, the background open offer, and the error
 * text for a failed download or unmounted storage.
 */
package com.brinovio.crmapp.ui.product;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.Screen;
import com.brinovio.crmapp.ui.download.DownloadListener;
import com.brinovio.crmapp.ui.download.DownloadManager;
import com.brinovio.crmapp.ui.download.Error;
import com.brinovio.crmapp.ui.product.detail.page.activity.PDFActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.view._25ProductPdfEntryView;
import com.daimajia.numberprogressbar.NumberProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Map;

import static com.brinovio.crmapp.ui.product.ProductScreens.find;
import static com.brinovio.crmapp.ui.product.ProductScreens.jumpIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PDF download and display. */
public class PdfTest extends AppTestBase {
    /**
     * This is the folder DownloadManager saves into, and the tests check the files in it.
     */
    private final File dir = new File(DownloadManager.DEFAULT_PATH);

    @Before
    public void noDownloadsYet() {
        // listFiles returns null when the folder does not exist yet, and the loop handles that
        // case.
        File[] kept = dir.listFiles();
        for (int i = 0; kept != null && i < kept.length; i++) {
            kept[i].delete();
        }
    }

    /** The detail's document row opens the PDF screen; download shows its progress, then the page; a second visit shows the kept file at once. */
    @Test
    public void downloadsWithProgressThenOpens() {
        signIn();
        Activity detail = launch(ProductDetailActivity.class,
                jumpIntent(ProductDetailActivity.class, "productId", "p2", "productType", "1"));
        waitFor("the detail", () -> Screen.text(detail).contains("产品说明书"));
        _25ProductPdfEntryView documents = find(detail.getWindow().getDecorView(), _25ProductPdfEntryView.class);
        ((ViewGroup) documents.findViewById(R.id.llContainer)).getChildAt(0).performClick();
        Activity pdf = launchNextStarted();
        assertEquals(PDFActivity.class, pdf.getClass());
        Map<?, ?> params = (Map<?, ?>) pdf.getIntent().getSerializableExtra("key_intent_jump_param");
        // The document row passes the file URL to the PDF screen in its jump params.
        assertEquals(backend.getBaseUrl() + "/files/p2_manual.pdf", params.get("pdfUrl"));
        assertTrue(Screen.text(pdf).contains("下载后即可查看该文件"));

        View download = pdf.findViewById(R.id.btDownload);
        download.performClick();
        // The button is disabled while a download runs.
        assertFalse(download.isEnabled());
        waitFor("the document", () -> pdf.findViewById(R.id.rlPdfLayout).getVisibility() == View.VISIBLE);
        idle();
        // When the page shows, the progress bar has reached 100.
        assertEquals(100, ((NumberProgressBar) pdf.findViewById(R.id.number_progress_bar)).getProgress());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlDownload).getVisibility());
        ListView pages = find(pdf.findViewById(R.id.rlPdf), ListView.class);
        // The served file has one page, and its rendered bitmap has a non-zero width.
        assertEquals(1, pages.getAdapter().getCount());
        ImageView page = (ImageView) pages.getAdapter().getView(0, null, pages);
        assertTrue(((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() > 0);
        assertTrue(new File(dir, "p2_manual.pdf").isFile());

        // The same intent now finds the saved file, so the page shows without the download step.
        Activity again = launch(PDFActivity.class, pdf.getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlPdfLayout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.rlDownload).getVisibility());
    }

    /** Progress runs to the total; a finished file loses its .zcm name even with no listener left; a kept file is reported as existing. */
    @Test
    public void downloadProgressRenameAndExisting() {
        Recorder first = new Recorder();
        DownloadManager.getInstance().startDownload(backend.getBaseUrl() + "/files/a.pdf", "a.pdf", first);
        waitFor("a.pdf", () -> first.completed != null);
        // More than one progress call shows that progress came in steps, and the last call
        // reported all bytes read.
        assertTrue(first.progressCalls > 1);
        assertEquals(first.total, first.read);
        // Recorder stores the path and file name as "path|name".
        assertEquals(DownloadManager.DEFAULT_PATH + "|a.pdf", first.completed);
        assertEquals(first.total, new File(dir, "a.pdf").length());

        // With no listener, the finished download must still be renamed from its .zcm name.
        DownloadManager.getInstance().startDownload(backend.getBaseUrl() + "/files/b.pdf", "b.pdf", null);
        waitFor("b.pdf", () -> new File(dir, "b.pdf").isFile());
        assertFalse(new File(dir, "b.pdf.zcm").exists());

        Recorder second = new Recorder();
        DownloadManager.getInstance().startDownload(backend.getBaseUrl() + "/files/a.pdf", "a.pdf", second);
        // Checked without waiting, so for a file already in the folder, startDownload calls
        // onExists before returning and sends no progress.
        assertEquals(DownloadManager.DEFAULT_PATH + "|a.pdf", second.existing);
        assertEquals(0, second.progressCalls);
    }

    /** A download finished while the screen is in the background offers to open the file; a failed one leaves no file and shows the error. */
    @Test
    public void downloadInBackgroundThenOpenAndFailedDownload() {
        // Built through a controller so the screen can be paused and stopped before the download
        // starts.
        ActivityController<PDFActivity> screen = Robolectric.buildActivity(PDFActivity.class,
                jumpIntent(PDFActivity.class, "pdfUrl", backend.getBaseUrl() + "/files/c.pdf")).setup();
        PDFActivity pdf = screen.get();
        screen.pause().stop();
        pdf.findViewById(R.id.btDownload).performClick();
        // A download that finishes in the background shows the open offer instead of the page.
        waitFor("the open offer", () -> pdf.findViewById(R.id.rlOpenPdfView).getVisibility() == View.VISIBLE);
        screen.restart().resume();
        pdf.findViewById(R.id.btOpenPDF).performClick();
        idle();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.rlPdfLayout).getVisibility());
        assertEquals(1, find(pdf.findViewById(R.id.rlPdf), ListView.class).getAdapter().getCount());

        // none.txt makes the download fail, and neither the final file nor its .zcm file may
        // remain.
        Activity failing = launch(PDFActivity.class, jumpIntent(PDFActivity.class, "pdfUrl", backend.getBaseUrl() + "/files/none.txt"));
        failing.findViewById(R.id.btDownload).performClick();
        waitFor("the error", () -> Screen.text(failing).contains("文件下载失败"));
        assertFalse(new File(dir, "none.txt").exists() || new File(dir, "none.txt.zcm").exists());
    }

    /** Without mounted storage the download can't start, and the screen shows the error instead of waiting. */
    @Test
    public void downloadWithoutStorageShowsTheError() {
        // Storage is unmounted before the screen launches, so the download cannot start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity pdf = launch(PDFActivity.class, jumpIntent(PDFActivity.class, "pdfUrl", backend.getBaseUrl() + "/files/c.pdf"));
        pdf.findViewById(R.id.btDownload).performClick();
        waitFor("the error", () -> Screen.text(pdf).contains("文件下载失败"));
    }

    /**
     * The fields are volatile because callbacks set them on the download thread while the test
     * thread polls them.
     */
    private static class Recorder implements DownloadListener {
        volatile int progressCalls, total, read;
        volatile String completed, existing;

        @Override
        public void onProgress(int total, int downloaded) {
            progressCalls++;
            this.total = total;
            read = downloaded;
        }

        /**
         * Errors are not recorded; the failure tests check the screen text instead.
         */
        @Override
        public void onError(Error e) {
        }

        @Override
        public void onComplete(String path, String fileName) {
            completed = path + "|" + fileName;
        }

        @Override
        public void onExists(String filePath, String fileName) {
            existing = filePath + "|" + fileName;
        }
    }
}
