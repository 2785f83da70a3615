/*
 * Turns an activity's view tree into text. A depth-first walk from the decor view prints, one per
 * line, each visible TextView's text or an empty EditText's hint. Other views print their content
 * description in brackets. A view that is not VISIBLE is skipped together with all its children.
 */
package com.brinovio.crmapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * What a screen shows: the texts of its visible views in layout order.
 */
public final class Screen {
    private Screen() {
    }

    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Only an empty EditText falls back to its hint. The hint can be null, which the check
            // below covers.
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        } else if (view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("]\n");
        }
        // Each parent is printed before its children, in child order, so the lines follow layout
        // order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
