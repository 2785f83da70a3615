/*
 * A TextView that runs every non-null text through EmoticonSpanBuilder, then marks long digit runs
 * with HyperLinkUtils, then installs a shared EmoticonLinkMovementMethod. Touches go from
 * onTouchEvent to that movement method, which looks for a LinkSpan, and failing that any
 * ClickableSpan, under the finger. It fires the span on ACTION_UP and sets linkHit on the view.
 * onTouchEvent returns linkHit, so touches that miss every span fall through to the parent. The
 * static isLongClickFlag is shared by all instances: performLongClick sets it, and a DOWN or UP
 * over a span clears it, so the UP that ends a long press does not also click.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brinovio.zcmalllib.R;

/**
 * 集合{@link EmoticonSpanBuilder}和{@link HyperLinkUtils} 以及自定义的
 * {@link EmoticonLinkMovementMethod}，功能强大的表情文本控件
 */

public class EmoticonTextView extends TextView {
	
	/**
	 * 长按时被标记为TRUE，手指抬起时如果已被标记则不执行span的点击操作
	 */
	private static boolean isLongClickFlag = false;//是否为长按操作

	/**
	 * Stays -1 when the attribute is absent or the view is built in code; these values are passed
	 * unchanged to EmoticonSpanBuilder.build.
	 */
	private int emoticonWidth;
	private int emoticonHeight;
	/**
	 * Null until initView runs, which setText relies on to skip parsing during super-constructor
	 * calls.
	 */
	private Context context;
	
	public EmoticonTextView(Context context) {
		super(context);
		initView(context, null);
	}

	public EmoticonTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public EmoticonTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context ,AttributeSet attributeSet) {
		if (attributeSet == null) {
			this.context = context;
			this.emoticonWidth = -1;
			this.emoticonHeight = -1;
		} else {
			this.context = context;
			// Dimensions are read with getInt from the Emoticon styleable, and the TypedArray is
			// recycled right after.
			TypedArray array = context.obtainStyledAttributes(attributeSet,R.styleable.Emoticon);
			this.emoticonWidth = array.getInt(R.styleable.Emoticon_emoticonWidth, -1);
			this.emoticonHeight = array.getInt(R.styleable.Emoticon_emoticonHeight, -1);
			array.recycle();
		}
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// The TextView constructor can call setText before initView has run, so context may still
		// be null here. In that case the text is set as is without parsing; null text clears the
		// view.
		if (context == null || text == null) {
			super.setText(text, type);
		} else if (text != null) {
			// If build returns null, the raw text is linkified instead, so digit runs get spans
			// either way.
			SpannableString spannableString = EmoticonSpanBuilder.build(context, this, text, emoticonWidth, emoticonHeight, 0.75f, true);
			//先处理表情，然后为文本里的长数字添加NumberSpan
			super.setText(spannableString != null ? HyperLinkUtils.linkifyNumbers(spannableString) : HyperLinkUtils.linkifyNumbers(text), type);
			// The same singleton movement method is set on every parsed setText call.
			setMovementMethod(EmoticonLinkMovementMethod.getInstance());
		}
	}
	
	//用来记录文本是否处理点击事件,如果为false,则表示没有处理, 就把事件传递给父控件,让父控件去处理事件
	boolean dontConsumeNonUrlClicks = true;
	//用来标示是否击中文本的超链接
	boolean linkHit;
	
	/**
	 * linkHit is reset before super runs, because super drives the movement method, which sets it
	 * only when a span is hit; dontConsumeNonUrlClicks is true, so the span-hit result is what
	 * gets returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//如果有超链接或表情则处理完超链接或表情后返回true，不再进行父布局的执行
		linkHit = false;
		boolean superResult = super.onTouchEvent(event);
		if (dontConsumeNonUrlClicks)
			return linkHit;
		return superResult;
	}
	
	@Override
	public boolean performLongClick() {
		// The flag is set before the long click is performed, so the ACTION_UP that follows is
		// already suppressed.
		isLongClickFlag = true;
		return super.performLongClick();
	}

	/**
	 * 自定义的 {@link LinkMovementMethod}，处理超链接和表情的点击
	 * 
	 */
	public static class EmoticonLinkMovementMethod extends LinkMovementMethod {
		/**
		 * Created on the first getInstance call and shared by every EmoticonTextView.
		 */
		static EmoticonLinkMovementMethod sInstance;

		public static EmoticonLinkMovementMethod getInstance() {
			if (sInstance == null)
				sInstance = new EmoticonLinkMovementMethod();
			return sInstance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			// The raw action is compared, so only plain DOWN and UP take the span path; MOVE,
			// CANCEL and the rest go to Touch below.
			int action = event.getAction();
			boolean result = false;
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				//获取buffer形象的坐标
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Converts the touch point to layout coordinates: x 120 with a total left padding
				// of 20 and scrollX 0 gives 100.
				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);

				// LinkSpan is queried first so it wins over other ClickableSpans; LinkSpan is
				// itself a ClickableSpan and would also match the second query.
				HyperLinkUtils.LinkSpan[] linkSpanArray = buffer.getSpans(off, off, HyperLinkUtils.LinkSpan.class);
				if (linkSpanArray.length != 0) {
					if (action == MotionEvent.ACTION_UP) {
						//如果发生了长按事件则不执行超链接，反之则执行
						if(!EmoticonTextView.isLongClickFlag){
							//如果只击中超链接，则进行超链接操作
							linkSpanArray[0].onClick(widget);
						}
						// The flag is cleared after every UP over a span, so only the one UP that
						// ends a long press is skipped.
						EmoticonTextView.isLongClickFlag = false;
					}
					else if (action == MotionEvent.ACTION_DOWN) {
						// DOWN clears any stale long-press flag and highlights the span's full
						// range as a selection.
						EmoticonTextView.isLongClickFlag = false;
						// 将超链接周围的区域设置为被选中
						Selection.setSelection(buffer, buffer.getSpanStart(linkSpanArray[0]), buffer.getSpanEnd(linkSpanArray[0]));
					}
					result = true;
					// 击中超链接，操作超链接区域
					if (widget instanceof EmoticonTextView) {
						((EmoticonTextView) widget).linkHit = true;
					}
				}
				else {
					//没有击中超链接时再处理其他的ClickableSpan
					ClickableSpan[] clickSpanArray = buffer.getSpans(off, off, ClickableSpan.class);
					// This also catches NumberSpan, a URLSpan and so a ClickableSpan: tapping a
					// marked number does nothing but still counts as a hit and is consumed.
					if (clickSpanArray.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							//如果发生了长按事件则不执行点击，反之则执行
							if(!EmoticonTextView.isLongClickFlag){
								//如果只击中表情span，则进行表情操作
								clickSpanArray[0].onClick(widget);
							}
							EmoticonTextView.isLongClickFlag = false;
						} else if (action == MotionEvent.ACTION_DOWN) {
							EmoticonTextView.isLongClickFlag = false;
							// 将表情周围的区域设置为被选中
							Selection.setSelection(buffer, buffer.getSpanStart(clickSpanArray[0]), buffer.getSpanEnd(clickSpanArray[0]));
						}
						// 击中表情，操作表情区域
						if (widget instanceof EmoticonTextView) {
							((EmoticonTextView)widget).linkHit = true;
						}
						result = true;
					}
					else {
						//没有击中超链接和表情返回false，其他操作默认交给父布局处理
						Selection.removeSelection(buffer);
						//交给Touch处理默认的触摸操作
						Touch.onTouchEvent(widget, buffer, event);
						//由于我们没有真正的操作小手指链接和表情，因此我们需要将该TextView的onTouchEvent返回false让父布局进行处理
						result = false;
					}
				}
			}
			else {
				// Non-DOWN/UP events keep Touch's default handling, such as scrolling.
				result = Touch.onTouchEvent(widget, buffer, event);
			}
			return result;
		}
	}
}
