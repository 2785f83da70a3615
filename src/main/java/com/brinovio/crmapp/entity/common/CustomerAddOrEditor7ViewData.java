/*
 * View data for the signing-method option cell of the customer add or edit form: label, default
 * option code and name, required flag, hint, gap flag, and the option list loaded from the
 * interface.
 */
package com.brinovio.crmapp.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerAddOrEditor7ViewData implements Serializable {

	private static final long serialVersionUID = 4177906690889232448L;
	/**
	 * 标签名称
	 */
	public String subjectName;
	/**
	 * 标签编码
	 */
	public String subjectCode;
	/**
	 * 面签选项编码
	 */
	public String defaultCode;
	/**
	 * 面签选项名称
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
	 * 该cell样式下方是否显示分割间距
	 */
	public boolean showGap;
	/**
	 * 箭头指向数据，从接口请求的面签方式
	 */
	public ArrayList<OptionChoiceList> optionChoiceList;

	/**
	 * OptionChoiceList is one option, not a list; as a non-static inner class it keeps a reference
	 * to the outer object, which is serialized with it.
	 */
	public class OptionChoiceList implements Serializable {
		private static final long serialVersionUID = -7514566327544930780L;
		/**
		 * 选项编码
		 */
		public String optionCode;
		/**
		 * 选项内容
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
