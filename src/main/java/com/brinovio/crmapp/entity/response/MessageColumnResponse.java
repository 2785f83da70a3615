/*
 * Message-column response. Its result lists columns, each with an id, a name and a message count.
 * The count is kept as a String, so any arithmetic or badge logic must parse it and cope with null
 * or non-numeric text.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.entity.BaseData;
import com.brinovio.common.protocol.entity.BaseResponseData;

import java.util.ArrayList;

/**
 * 消息栏目返回值
 */
public class MessageColumnResponse extends BaseResponseData {

	/**
	 * Static, unlike the outer result class, so a column can be created and reused on its own.
	 */
	static public class ColumnData extends BaseData{
		/** 栏目ID */
		public String id;
		/** 栏目名称 */
		public String name;
		/** 消息个数 */
		public String messageCount;

		public void setMessageCount(String messageCount) {
			this.messageCount = messageCount;
		}

		public String getMessageCount() {
			return messageCount;
		}
	}
	
	public class MessageColumnResponseData{
		public ArrayList<ColumnData> columnList;
	}

	public MessageColumnResponseData result;
}
