/*
 * Inflates the title-bar layout into this RelativeLayout and exposes its child views as public
 * fields, so screens can change them directly. The constructor takes the initial title from the
 * android:text XML attribute. The setters change the title text and color, the bar background, the
 * back action and the right image. The resource-id setters resolve colors through ContextCompat
 * before applying them.
 */
package com.brinovio.crmapp.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;

/**
 * The title bar of the screens: a back button, a second left button (hidden until used), the
 * title and a right image button.
 */
public class TitleView extends RelativeLayout {
    public ImageView mLeftButtonIV;
    public TextView mLeftButtonTowTV;
    public TextView mTitleCenterTV;
    public FrameLayout mFlRightBtnContainer;
    public ImageView mRightButtonIV;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root with attach set to true puts the inflated children under this
        // view, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        mLeftButtonIV = (ImageView) findViewById(R.id.iv_title_left_button);
        mLeftButtonTowTV = (TextView) findViewById(R.id.tv_title_left_button_two);
        mTitleCenterTV = (TextView) findViewById(R.id.tv_title_center);
        mFlRightBtnContainer = (FrameLayout) findViewById(R.id.fl_title_right_button);
        mRightButtonIV = (ImageView) findViewById(R.id.iv_title_right_button);
        // Only android:text is requested, so index 0 is that attribute. A missing attribute makes
        // getText return null, and setText(null) leaves the title empty. recycle must come after
        // the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitleCenterTV.setText(a.getText(0));
        a.recycle();
    }

    /**
     * The back button finishes the activity.
     */
    public void setLeftToBack(final Activity activity) {
        mLeftButtonIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitle(String title) {
        mTitleCenterTV.setText(title);
    }

    public void setTextColor(int color) {
        mTitleCenterTV.setTextColor(color);
    }

    /**
     * Takes a color resource id, not an ARGB value. The id is resolved here and the resolved value
     * goes to setTextColor.
     */
    public void setTitleColor(int colorRes) {
        setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTitleBarBackground(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setRightImage(Drawable drawable) {
        // The container is made visible before the drawable is set, so the image shows even if the
        // layout starts the container hidden.
        mFlRightBtnContainer.setVisibility(VISIBLE);
        mRightButtonIV.setImageDrawable(drawable);
    }
}
