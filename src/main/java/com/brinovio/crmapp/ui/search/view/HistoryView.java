/*
 * Shows a vertical list of recent search strings, newest first and capped at five, followed by a
 * clear-all row. Entries live in a LinkedList. loadHistory fills it from a JSON array cached under
 * an id, and saveHistory writes it back as JSON under an id. addHistory, the close icons and the
 * clear row change the list, and each change rebuilds every child view in refreshView. Each row
 * carries its text in its tag, so onClick matches tags against the list and passes a tapped
 * entry's text to the OnSearchListener.
 */
package com.brinovio.crmapp.ui.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.model.base.CacheManager;
import com.brinovio.utils.LogHelper;
import com.brinovio.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class HistoryView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = HistoryView.class.getSimpleName();
    private OnSearchListener mListener;

    /**
     * Cap on stored entries; addHistory removes everything past index MAX_LENGTH - 1.
     */
    private final int MAX_LENGTH = 5;

    // 关闭按钮的 tag 后缀
    private static final String CONST_STR = "CLOSE_STR";
    /**
     * Tag of the clear-all row; onClick empties the list when it sees this value.
     */
    private static final String CLEAR_STR = "CLEAR_STR";

    public interface OnSearchListener {
        void onSearch(String content);
    }

    /**
     * Null until loadHistory finds cached data or addHistory runs; refreshView hides the whole
     * view while it is null or empty.
     */
    private LinkedList<String> historyList;


    public HistoryView(Context context) {
        super(context);
        init();
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Also replaces any layout params from the parent with match-parent width and wrap-content
     * height.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
    }

    public void setSearchListener(OnSearchListener listener) {
        mListener = listener;
    }

    /**
     * If parseArray returns null, the current list and rows are left as they were.
     */
    public void loadHistory(String id) {
        List<String> list = JSON.parseArray(CacheManager.getInstance().readCacheText(id), String.class);
        if (list != null) {
            historyList = new LinkedList<String>(list);
            refreshView();
        }
    }

    /**
     * Pair with loadHistory using the same id so the saved list is read back.
     */
    public void saveHistory(String id) {
        String jsonStr = JSON.toJSONString(historyList);
        LogHelper.logInfo(TAG, jsonStr);
        CacheManager.getInstance().saveCache(id, jsonStr);
    }

    public void addHistory(String info) {

        if (historyList == null) {
            historyList = new LinkedList<String>();
        }

        if (!StringUtils.isEmpty(info)) {

            int index;
            // Walks backwards so removing at index does not shift entries still to be checked;
            // every copy of info goes, so re-adding "a" to [b, a, c] gives [a, b, c].
            for (index = historyList.size() - 1; index >= 0; index--) {
                if (info.equals(historyList.get(index))) {
                    historyList.remove(index);
                }
            }

            historyList.addFirst(info);

            // With six entries after addFirst the loop removes only index 5, leaving five; the
            // bounds cut back to MAX_LENGTH whatever the overshoot.
            if (historyList.size() > MAX_LENGTH) {
                for (index = historyList.size() - 1; index > MAX_LENGTH - 1; index--) {
                    historyList.remove(index);
                }
            }
            refreshView();
        }
    }

    private void refreshView() {

        if (historyList == null || historyList.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // Every refresh discards and re-inflates all rows, so tags and listeners always match the
        // current list.
        this.removeAllViews();
        setVisibility(VISIBLE);
        for (String info : historyList) {

            View view = View.inflate(getContext(), R.layout.view_search_history_item, null);
            TextView tvHistory = (TextView) view.findViewById(R.id.tvHistory);
            tvHistory.setText(info);

            ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
            ivClose.setOnClickListener(this);
            // The entry text plus CONST_STR lets onClick tell a close tap from a row tap on the
            // same text.
            ivClose.setTag(info + CONST_STR);
            view.setOnClickListener(this);
            view.setTag(info);
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Clear-all row is appended last, below the entries, with its height taken from px_90.
        TextView textView = new TextView(getContext());
        textView.setTag(CLEAR_STR);
        textView.setOnClickListener(this);

        textView.setText(R.string.clear_history);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getContext().getResources().getColor(R.color.text_gray_9c));
        textView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.px_90);
        textView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, margin));
        addView(textView);
    }

    @Override
    public void onClick(View v) {
        // The tag is the entry text, the text plus CONST_STR, or CLEAR_STR.
        String info = (String) v.getTag();

        int index;
        // Scans from the end so a removal does not disturb indices not yet visited; a row tap
        // reports its match and stops, while a close tap removes the matching entry.
        for (index = historyList.size() - 1; index >= 0; index--) {
            String str = historyList.get(index);
            if (str.equals(info)) {
                if (mListener != null) {
                    mListener.onSearch(str);
                }
                break;
            } else if ((str + CONST_STR).equals(info)) {
                historyList.remove(index);
            }
        }

        // Clearing empties the list, so the refresh below hides the whole view.
        if (CLEAR_STR.equals(info)) {
            if (historyList != null) {
                historyList.clear();
            }
        }
        // Runs after a row tap too, rebuilding the rows even though the list is unchanged.
        refreshView();
    }
}
