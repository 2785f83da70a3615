package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 把文本中的表情生成为可显示的SpannableString
 * <p>
 * 表情以Unicode字符的形式写在文本里（见{@link EmoticonInputView}的表情面板），由字体直接画出，
 * 所以这里没有需要替换成图片的表情代码，返回的是原文本的SpannableString。
 */
public class EmoticonSpanBuilder {

	public static SpannableString build(Context context, TextView textView, CharSequence text,
			int emoticonWidth, int emoticonHeight, float scale, boolean parseLink) {
		if (text == null) {
			return null;
		}
		return new SpannableString(text);
	}
}
