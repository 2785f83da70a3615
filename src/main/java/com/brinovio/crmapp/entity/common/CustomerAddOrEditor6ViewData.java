/*
 * View data for a selection cell in the customer add or edit form: a label, a default code and its
 * display name, and a list of choices whose selected state the cell can flip through setSelect.
 */
package com.brinovio.crmapp.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerAddOrEditor6ViewData implements Serializable{
	private static final long serialVersionUID = -6047981412710876376L;
	/**
	 * 标签名称
	 */
	public String subjectName;
	/**
	 * 标签编码
	 */
	public String subjectCode;
	/**
	 * 接口的数据：性别默认值01   证件默认值：201
	 */
	public String defaultCode;
	/**
	 *  接口的数据：性别默认值 男   证件默认值 身份证
	 */
	public String defaultValue;
	/**
	 * 是否为必填
	 */
	public boolean must;
	/**
	 * 提示语
	 */
	public String tip;
	/**
	 * 内容是否靠顶部
	 */
	public boolean topPadding;
	
	/**
	 * 该cell样式下方是否显示分割间距
	 */
	public boolean showGap;
	/**
	 * 其后是否接着选项5 true为需要
	 */
	public boolean isShowLine;
	/**
	 * 箭头指向数据，box从接口请求的数据：性别默认值01   证件默认值：201
	 */
	public ArrayList<Choice> choiceList;
	
	/**
	 * Choice is a non-static inner class, so each one holds a reference to its enclosing view
	 * data, which is serialized along with it.
	 */
	public class Choice implements Serializable{
		private static final long serialVersionUID = -8706881271229690821L;
		/**
		 * 选项编码,本地模拟用
		 */
		public String optionCode;
		/**
		 * 选项名称，本地模拟用
		 */
		public String optionValue;
		/**
		 * 是否已选中
		 */
		public boolean isSelect;
		/**
		 * 是否已选中
		 */
		public boolean isSelect() {
			return isSelect;
		}
		/**
		 * 是否已选中
		 */
		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}
}
