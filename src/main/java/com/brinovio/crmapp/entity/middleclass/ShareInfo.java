/*
 * Share payload holding a title, body text, image URL and target URL. Product detail, invite and
 * collection responses carry it. The fields are plain values.
 */
package com.brinovio.crmapp.entity.middleclass;

import com.brinovio.common.entity.BaseData;

/**
 * 分享信息对象
 */
public class ShareInfo extends BaseData {
	
	public String title;
	public String content;
	public String imgUrl;
	public String url;

	/**
	 * Quotes each field, so a null prints as 'null'.
	 */
	@Override
	public String toString() {
        return "ShareInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
