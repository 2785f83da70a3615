/*
 * Text color, font size and background as strings, each defaulting to empty.
 */
package com.brinovio.crmapp.entity;

public final class UIStyle {
	public String fontColor = "";
	public String fontSize = "";
	public String backgroundRes = "";//背景色#fefefe 或者背景图片名称
}
