/*
 * Province, city or district record that can feed a picker view, which shows its name as the
 * option text. The other fields are plain record metadata read back as strings.
 */
package com.brinovio.crmapp.entity.middleclass;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.brinovio.common.entity.BaseData;

/**
 * 省/市/区 实体类
 */
public class ProvinceItemData extends BaseData implements IPickerViewData{

	/** ID */
	public String id;

	/** 父ID */
	public String parentId;

	/** 地区代码 */
	public String code;

	/** 地区名称 */
	public String name;

	/** 状态 */
	public String status;

	/** 创建者的UserId */
	public String createId;

	/** 创建者时间 */
	public String createTime;

	/** 更新人Id */
	public String updaterId;

	/** 更新时间 */
	public String updateTime;

	/**
	 * The picker asks each item for its label, so a null name shows as a blank or null option.
	 */
	@Override
	public String getPickerViewText() {
		// 选择器中显示的文字
		return this.name;
	}

}
