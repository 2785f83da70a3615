/*
 * Opens the PDF named by the filepath argument when the view is created, and keeps the document
 * and renderer for a ListView. The list's adapter renders a page each time a row is bound. If
 * opening throws IOException, a centered error text is returned instead of the list. onDestroyView
 * closes the document and clears both fields, after which the adapter's count is 0.
 */
package com.brinovio.crmapp.ui.product.detail.page.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.utils.LogHelper;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of the PDF file named by the "filepath" argument, one image per page in a list.
 * A page is rendered when the list shows it, scaled to the screen width.
 */
public class PdfFragment extends Fragment {
    private static final String TAG = PdfFragment.class.getSimpleName();
    private static final String KEY_FILEPATH = "filepath";

    private PDDocument document;
    private PDFRenderer renderer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments is null when the fragment was created without arguments, and filePath is
        // then null too.
        String filePath = getArguments() == null ? null : getArguments().getString(KEY_FILEPATH);
        try {
            // PdfBox-Android needs its resource loader initialized before a document is loaded.
            // The application context is passed, not the activity.
            PDFBoxResourceLoader.init(getActivity().getApplicationContext());
            document = PDDocument.load(new File(filePath));
            renderer = new PDFRenderer(document);
        } catch (IOException e) {
            LogHelper.logError(TAG, "cannot open " + filePath, e);
            TextView errorView = new TextView(getActivity());
            errorView.setGravity(Gravity.CENTER);
            errorView.setText("文件无法打开");
            errorView.setTextColor(getResources().getColor(R.color.text_5c5c5c));
            return errorView;
        }
        ListView listView = new ListView(getActivity());
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px_12));
        listView.setAdapter(new PageAdapter());
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check skips closing when opening failed or the view was already torn down.
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                LogHelper.logError(TAG, "close failed", e);
            }
            document = null;
            renderer = null;
        }
    }

    private class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero pages once the document is closed or was never opened.
            return document == null ? 0 : document.getNumberOfPages();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row comes back as the ImageView created below, because this list holds
            // only this adapter's rows.
            ImageView pageView = (ImageView) convertView;
            if (pageView == null) {
                pageView = new ImageView(getActivity());
                pageView.setAdjustViewBounds(true);
                pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                pageView.setBackgroundColor(getResources().getColor(R.color.white));
                pageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Clearing the old bitmap first keeps a recycled row from showing the previous page if
            // rendering fails.
            pageView.setImageBitmap(null);
            try {
                // Page sizes are in points (1/72 inch); the scale maps the page width to the screen.
                float pageWidth = document.getPage(position).getMediaBox().getWidth();
                // Example: a page 595 points wide on a screen 1080 pixels wide gives a scale of
                // about 1.815. An 842-point-tall page then renders about 1528 pixels tall.
                float scale = getResources().getDisplayMetrics().widthPixels / pageWidth;
                // A new bitmap is rendered on every bind, including when a row scrolls back into
                // view; none is cached.
                Bitmap page = renderer.renderImage(position, scale);
                pageView.setImageBitmap(page);
            } catch (IOException e) {
                // On failure the row is returned without an image.
                LogHelper.logError(TAG, "cannot render page " + position, e);
            }
            return pageView;
        }
    }
}
