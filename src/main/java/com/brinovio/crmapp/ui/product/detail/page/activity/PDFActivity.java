/*
 * Shows a PDF identified by a URL, downloading it into DownloadManager.DEFAULT_PATH when it is not
 * already stored there. Four layouts (download prompt, error, PDF view, open prompt) are switched
 * by updateState, and checkLocalFile picks either the view or the download layout at start and
 * again when the open button is tapped. Download progress and results arrive on DownloadListener
 * callbacks. These post to the UI thread before touching views and, once the file exists, embed a
 * PdfFragment given its full path. The downloading flag and the disabled download button keep a
 * second download from starting while one is running.
 */
package com.brinovio.crmapp.ui.product.detail.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.ui.download.DownloadListener;
import com.brinovio.crmapp.ui.download.DownloadManager;
import com.brinovio.crmapp.ui.download.DownloadTask;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.detail.page.fragment.PdfFragment;
import com.brinovio.utils.LogHelper;
import com.brinovio.utils.PrefsStore;
import com.brinovio.utils.StringUtils;
import com.brinovio.utils.UrlUtils;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class PDFActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = PDFActivity.class.getSimpleName();

    /**
     * KEY_URL and KEY_FILENAME are the intent extras written by start. KEY_FILEPATH is the
     * argument key under which showPdfFragment passes the joined directory and file name to
     * PdfFragment.
     */
    private static final String KEY_URL = "INTENT_URL";
    private static final String KEY_FILENAME = "INTENT_FILENAME";
    private static final String KEY_FILEPATH = "filepath";

    /**
     * Constants read by updateState. Each of the four values makes exactly one layout visible and
     * hides the other three.
     */
    private interface ViewState {
        // 下载状态
        final static int STATE_DOWNLOAD = 0;
        // 展示错误界面
        final static int STATE_ERROR = 1;
        // 展示PDF内容
        final static int STATE_VIEW = 2;

        /**
         * Used instead of the PDF view when a download completes or the file is found while
         * isActive() is false. Tapping the open button then reruns checkLocalFile to show the
         * file.
         */
        final static int STATE_OPEN = 3;
    }

    // Views.
    private TitleView titleView;
    private RelativeLayout downloadLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout openLayout;
    private RelativeLayout pdfLayout;
    private Button openPdfButton;
    private Button downloadButton;
    private NumberProgressBar progressBar;

    // File fields.
    private String pdfUrl;

    private String fileName;

    private PdfFragment pdfFragment;

    /**
     * Set in onClick before startDownload. Cleared in onComplete and onError.
     */
    private boolean downloading = false;

    private DownloadTask downloadTask;

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onProgress(final int total, final int read) {
            LogHelper.logInfo(TAG, "总的:" + total + "     已读:" + read + "   剩余:" + (total - read));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The percentage is computed in float before truncating, so integer division
                    // does not collapse it to 0. For example, read 512 of total 2048 gives 0.25 *
                    // 100 = 25.
                    int percent = (int) ((1.0f * read / total) * 100);
                    progressBar.setProgress(percent);
                }
            });
        }

        @Override
        public void onError(final com.brinovio.crmapp.ui.download.Error error) {
            // The flag is cleared on the calling thread, before the posted runnable switches to
            // the error layout.
            downloading = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateState(ViewState.STATE_ERROR);
                }
            });
        }

        @Override
        public void onExists(final String dir, final String fileName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // While the activity is not active, no fragment is committed here; the open
                    // layout is shown instead, and the open button later loads the file through
                    // checkLocalFile.
                    if (isActive()) {
                        updateState(ViewState.STATE_VIEW);
                        showPdfFragment(dir, fileName);
                    } else {
                        // 展示打开PDF的界面
                        updateState(ViewState.STATE_OPEN);
                    }

                }
            });
        }

        @Override
        public void onComplete(final String dir, final String fileName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloading = false;
                    // The button is re-enabled together with clearing the flag, so another
                    // download can be requested.
                    downloadButton.setEnabled(true);
                    // Same active or inactive split as in onExists.
                    if (isActive()) {
                        updateState(ViewState.STATE_VIEW);
                          showPdfFragment(dir, fileName);
                    } else {
                        // 展示打开PDF的界面
                        updateState(ViewState.STATE_OPEN);
                    }
                }
            });
        }
    };

    /**
     * Starts the viewer only for a non-empty URL whose file name ends in ".pdf", and this check is
     * case-sensitive; otherwise it returns without launching. An empty fileName is taken from the
     * text after the last slash, so "a/b/report.pdf" gives "report.pdf". With no slash,
     * lastIndexOf returns -1 and the whole URL is used.
     */
    public static void start(Context context, String url, String fileName) {
        LogHelper.logInfo(TAG, "URL:" + url);
        Intent intent = new Intent(context, PDFActivity.class);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (StringUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
        }
        if (!StringUtils.isEmpty(fileName) && fileName.endsWith(".pdf")) {
            intent.putExtra(KEY_URL, url);
            intent.putExtra(KEY_FILENAME, fileName);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        // The order matters. initView finds the layouts that updateState toggles, and initData
        // must set fileName before initListener, whose checkLocalFile looks the file up by that
        // name.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {

        // Only logs whether HomeActivity's static instance is still set when this screen closes;
        // no state changes here.
        if (HomeActivity.getInstance() != null) {
            LogHelper.logInfo(TAG, "在关闭掉这个pdf界面时，HomeActivity还活着。");
        } else {
            LogHelper.logInfo(TAG, "在关闭掉这个pdf界面时，HomeActivity已经死了");
        }

        super.onDestroy();
    }

    private void initView() {
        titleView = (TitleView) this.findViewById(R.id.titleView);
        downloadLayout = (RelativeLayout) this.findViewById(R.id.rlDownload);
        errorLayout = (RelativeLayout) this.findViewById(R.id.rlError);
        openLayout = (RelativeLayout) this.findViewById(R.id.rlOpenPdfView);
        pdfLayout = (RelativeLayout) this.findViewById(R.id.rlPdfLayout);
        progressBar = (NumberProgressBar) this
                .findViewById(R.id.number_progress_bar);
        openPdfButton = (Button) this.findViewById(R.id.btOpenPDF);
        downloadButton = (Button) this.findViewById(R.id.btDownload);
    }

    private void initData() {
        pdfUrl = getIntent().getStringExtra(KEY_URL);
        fileName = getIntent().getStringExtra(KEY_FILENAME);
        // These fallbacks let the screen also be opened through jump parameters. The URL is read
        // from "pdfUrl", and when no file name came in the intent it is derived from the URL by
        // UrlUtils.
        if (StringUtils.isEmpty(pdfUrl)) {
            pdfUrl = getJumpParam("pdfUrl");
        }
        if (StringUtils.isEmpty(fileName)) {
            fileName = UrlUtils.getFileNameFromUrl(pdfUrl);
        }
    }

    private void initListener() {
        titleView.setLeftToBack(this);
        downloadButton.setOnClickListener(this);
        openPdfButton.setOnClickListener(this);
        checkLocalFile();
    }

    /**
     * Looks for fileName under DownloadManager.DEFAULT_PATH through PrefsStore.fileExists. A hit
     * shows the PDF right away, and a miss shows the download prompt.
     */
    private void checkLocalFile() {
        boolean isExists = PrefsStore.fileExists(
                DownloadManager.DEFAULT_PATH, fileName);
        if (isExists) {
                updateState(ViewState.STATE_VIEW);
            showPdfFragment(DownloadManager.DEFAULT_PATH, fileName);
        } else {
            updateState(ViewState.STATE_DOWNLOAD);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btDownload:
                // Taps while a download is running are ignored here, and disabling the button also
                // blocks them at the view level.
                if (!downloading) {
                    downloading = true;
                    downloadButton.setEnabled(false);
                    startDownload();
                }
                break;
            case R.id.btOpenPDF:
                checkLocalFile();
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        // downloadListener receives the progress, error, already-exists and complete callbacks
        // that drive the layout state.
        downloadTask = DownloadManager.getInstance().startDownload(pdfUrl,
                fileName, downloadListener);
    }

    /**
     * Any value other than the four constants leaves all visibility unchanged.
     */
    private void updateState(int state) {
        if (state == ViewState.STATE_DOWNLOAD) {
            downloadLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.GONE);
        }
        if (state == ViewState.STATE_ERROR) {
            downloadLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            pdfLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.GONE);
        }
        if (state == ViewState.STATE_VIEW) {
            downloadLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
        }
        if (state == ViewState.STATE_OPEN) {
            downloadLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            pdfLayout.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示PDF
     *
     * @param fileDir  文件路径
     * @param fileName 文件名称
     */
    public void showPdfFragment(String fileDir, String fileName) {
        // Each call builds a new fragment and replaces whatever is in R.id.rlPdf, so repeated
        // calls do not stack fragments. The path is dir + "/" + name, e.g. DEFAULT_PATH with
        // "report.pdf" gives DEFAULT_PATH/report.pdf.
        pdfFragment = new PdfFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILEPATH, fileDir + "/" + fileName);
        pdfFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.rlPdf, pdfFragment).commit();
    }

}
