/*
 * Wraps text in a SpannableString and, when parseLink is set, marks each Patterns.WEB_URL match
 * with a LinkSpan that carries the matched text and the context.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * 把文本中的表情生成为可显示的SpannableString
 * <p>
 * 表情以Unicode字符的形式写在文本里（见{@link EmoticonInputView}的表情面板），由字体直接画出，
 * 所以这里没有需要替换成图片的表情代码，返回的是原文本的SpannableString。
 * parseLink时，文本里的每个网址盖上一个{@link HyperLinkUtils.LinkSpan}。
 */
public class EmoticonSpanBuilder {

	public static SpannableString build(Context context, TextView textView, CharSequence text,
			int emoticonWidth, int emoticonHeight, float scale, boolean parseLink) {
		// Null text gives null, not an empty string.
		if (text == null) {
			return null;
		}
		SpannableString spannableString = new SpannableString(text);
		if (parseLink) {
			Matcher matcher = Patterns.WEB_URL.matcher(text);
			while (matcher.find()) {
				// EmoticonTextView's setMovementMethod sets the built text again, links and all.
				if (spannableString.getSpans(matcher.start(), matcher.end(), HyperLinkUtils.LinkSpan.class).length == 0) {
					HyperLinkUtils.LinkSpan linkSpan = new HyperLinkUtils.LinkSpan(matcher.group());
					linkSpan.setContext(context);
					spannableString.setSpan(linkSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}
}
