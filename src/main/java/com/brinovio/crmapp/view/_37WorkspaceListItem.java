/*
 * Renders a WorkspaceListZ5ViewData as a clickable workspace row. setData keeps the holder and
 * data and calls refreshView, which sets the time, the dot colour from hasDeal, the arrow, and
 * either the gap or the line. It then builds the content text from messageContent used as a format
 * template. The short messagefixContent value fills its "%s", may be coloured, and is cut to
 * FIX_MAX_LENGHT characters. A click anywhere on the row reports the holder's action and the data
 * to the IActionListener.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.TextFormatter;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.WorkspaceListZ5ViewData;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

public class _37WorkspaceListItem extends RelativeLayout implements View.OnClickListener, ItemViewBinder {

    /**
     * Longest messagefixContent kept before it is formatted into messageContent.
     */
    public static final int FIX_MAX_LENGHT = 5;
    private View dot;
    private View gap;
    private ImageView ivArrow;
    private View line;
    private IActionListener listener;
    private TextView tvContent;
    private TextView tvTime;

    private WorkspaceListZ5ViewData mData;
    private CRMViewUtils.ItemHolder mItemHolder;
    private Context mContext;

    public _37WorkspaceListItem(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_37_workspace_list_item, this);
        dot = view.findViewById(R.id.vDealDot);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        line = view.findViewById(R.id.line);
        gap = view.findViewById(R.id.gap);

        setOnClickListener(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(CRMViewUtils.ItemHolder itemHolder) {

        if (itemHolder != null && itemHolder.data != null && itemHolder.data instanceof WorkspaceListZ5ViewData) {
            mData = (WorkspaceListZ5ViewData) itemHolder.data;
            mItemHolder = itemHolder;
            refreshView();
        }
    }

    private void refreshView() {
        if (mData != null) {
            tvTime.setText(mData.time);

            // Only hasDeal values 1 and 0 change the dot; any other value keeps the background
            // left by an earlier binding.
            if (mData.hasDeal == 1) {
                dot.setBackgroundResource(R.drawable.shape_dot_gray_circle);
            } else if (mData.hasDeal == 0) {
                dot.setBackgroundResource(R.drawable.shape_dot_blue_circle);
            }

            if (mData.hasArrow == true) {
                ivArrow.setVisibility(VISIBLE);
            } else {
                ivArrow.setVisibility(GONE);
            }

            // Exactly one of gap and line is visible for each row.
            if (mData.showGap == true) {
                gap.setVisibility(VISIBLE);
                line.setVisibility(GONE);

            } else {
                line.setVisibility(VISIBLE);
                gap.setVisibility(GONE);
            }


            if (!StringUtils.isEmpty(mData.messageContent)) {


                if(!StringUtils.isEmpty(mData.messagefixContent)&&mData.messagefixContent.length()>FIX_MAX_LENGHT){

                    LogHelper.logInfo("_35MessageCustomerDynamicView","messagefixContent = "+mData.messagefixContent+"  length = "+mData.messagefixContent.length());
                    // The shortened value is written back into mData, so the stored data keeps it.
                    // For example "ABCDEFG" (length 7) becomes "ABCDE".
                    mData.messagefixContent = mData.messagefixContent.substring(0,FIX_MAX_LENGHT);

                }

                // messageContent is the format template; its "%s" receives the possibly shortened
                // value after TextFormatter.valueOrDash.
                String target = String.format(mData.messageContent, TextFormatter.valueOrDash(mData.messagefixContent));

                SpannableString ss = new SpannableString(target);

                // The span start is taken from the template, which matches the formatted text as
                // long as no other format token comes before "%s". For example, template "Called
                // %s today" with value "Li" gives start 7 and a span over 7 to 9.
                int start = mData.messageContent.indexOf("%s");

                // Colouring needs a colour, a value and a "%s" placeholder; otherwise the text is shown plain.
                if (!StringUtils.isEmpty(mData.messagefixContentColor)) {
                    if (!StringUtils.isEmpty(mData.messagefixContent) && start >= 0) {

                        //处理已处理消息的字体颜色 string消息为已处理  value=1
                        if (mData.hasDeal == 1) {

                            LogHelper.logInfo("_35MessageCustomerDynamicView", "已处理,改变字体颜色");

                            // Handled messages (hasDeal 1) colour the value with a fixed colour,
                            // whatever messagefixContentColor holds.
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ABC3E8")), start, start + mData.messagefixContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


                        } else {

                            // The colour is stored without "#"; Color.parseColor throws
                            // IllegalArgumentException if the joined string is not a valid colour.
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#" + mData.messagefixContentColor)), start, start + mData.messagefixContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }

                    }
                }

                // When messageContent is empty, tvContent is not updated and keeps the text of any
                // earlier binding.
                tvContent.setText(ss);

            }
        }
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void onClick(View v) {
        // The whole row is the click target; nothing is reported until both a listener and a
        // holder are set.
        if (listener != null && mItemHolder != null) {
            listener.onViewActionClick(mItemHolder.action, v, mData);
        }
    }


}
