/*
 * Keeps one static flag for the whole process, set by touchDown and cleared by touchUp; callers
 * must pair the calls themselves.
 */
package com.brinovio.zcmalllib.view.emoticon;

/**
 * 记录手指是否按在屏幕上（按下时置为true，抬起或取消时置为false）
 */
public class TouchStateTracker {

	private static boolean touching = false;

	public static void touchDown() {
		touching = true;
	}

	public static void touchUp() {
		touching = false;
	}
}
