/*
 * Adds clickable spans to text in two ways. linkifyNumbers marks runs of 5 to 16 digits with a
 * NumberSpan that neither reacts nor restyles. linkifyAnchors rewrites anchor tags into their
 * display text carrying a LinkSpan, which opens its URL with an ACTION_VIEW intent.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyperLinkUtils {

	/**
	 * Empty onClick and updateDrawState keep the digits looking like plain text, while the span
	 * still exists for hit testing.
	 */
	private static class NumberSpan extends URLSpan{
		public NumberSpan(String url) {
			super(url);
		}
		@Override
		public void onClick(View widget) {
			//点击数字时不做处理
		}
		@Override
		public void updateDrawState(TextPaint paint) {
			//不改变数字的显示样式
		}	
	}
	
	public final static CharSequence linkifyNumbers(CharSequence sequence) {
		SpannableString spannableString = new SpannableString(sequence);
		// Matching is greedy, so a 20-digit run is one 20-character match that the length check
		// below skips rather than splits. For "ab123456789", the span covers 2 to 11.
		Pattern pattern = Pattern.compile("\\d{5,}");
		Matcher matcher = pattern.matcher(sequence);
		while(matcher.find()) {
			int startIndex = matcher.start();
			int endIndex = matcher.end();
			int phoneLength = endIndex - startIndex;
			if(phoneLength <= 16){
				String phoneNumber = sequence.toString().substring(startIndex, endIndex);
				spannableString.setSpan(new NumberSpan(phoneNumber), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
	
	public CharSequence linkifyAnchors(CharSequence sequence) {
		SpannableStringBuilder builder = new SpannableStringBuilder(sequence);	
		// Lazy match from "<a" to the nearest "/a>". For "x<a href=u>t</a>y", the display text is
		// "t" and the URL is "u", producing "xty" with a LinkSpan on 1 to 2.
		Pattern anchors = Pattern.compile("<a.*?/a>");
		Matcher anchorMatcher = anchors.matcher(builder);
		int startPos = 0;
		while (anchorMatcher.find(startPos)) {
			Pattern displayText = Pattern.compile(">.*?</a>");
			Matcher displayTextMatcher = displayText.matcher(anchorMatcher.group());
			String display = null;
			// When the pattern matches more than once, the last match wins, and the same holds for
			// the URL.
			while (displayTextMatcher.find()) {
				display = displayTextMatcher.group().replaceAll(">|</a>", "");
			}
			Pattern link = Pattern.compile("href=.*?>");
			Matcher linkTextMatcher = link.matcher(anchorMatcher.group());
			String url = null;
			while (linkTextMatcher.find()) {
				url = linkTextMatcher.group().replaceAll("href=|>", "");
			}
			// An anchor lacking either part is left unchanged and the search resumes after it.
			if (display != null && url != null) {
				builder.replace(anchorMatcher.start(), anchorMatcher.end(), display);
				builder.setSpan(new LinkSpan(url), anchorMatcher.start(), anchorMatcher.start() + display.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				startPos = anchorMatcher.start() + display.length();
				// The builder's length changed, so a fresh matcher is built and the search resumes
				// just past the inserted display text.
				anchorMatcher = anchors.matcher(builder);
				anchorMatcher.reset();
			} else {
				startPos = anchorMatcher.end();
			}
		}
		return builder;
	}

	/**
	 * 自定义ClickableSpan，主要是满足我们点击文本的超链接处理
	 * 
	 */
	public static class LinkSpan extends ClickableSpan {
		
		String url;
		
		/**
		 * onClick starts the activity with this context, so setContext must be called first; any
		 * Throwable inside onClick is caught and ignored.
		 */
		private Context context;

		public LinkSpan(String url) {
			this.url = url;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View widget) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// NEW_TASK lets the intent start from a context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Throwable e) {
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 去除链接的下划线
			ds.setColor(ds.linkColor);// 这里可以将字体颜色设置为其他色，比如同一红色
		}
	}
}
