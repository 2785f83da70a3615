/*
 * Logged-in user data: a session ticket plus profile info, read from JSON and written back with
 * fastjson. create() parses a stored string, toJsonString() serializes, and isValid() decides
 * whether the stored user counts as logged in.
 */
package com.brinovio.crmapp.entity.response;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brinovio.common.entity.BaseData;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.utils.LogHelper;

/**
 * 登录后用户信息类
 */
public class UserInfo extends BaseData {
	public String ticket;
	public BaseInfo baseInfo;

	public static class BaseInfo {
		/** 用户ID */
		public String userId;
		/** 用户手机号码 */
		public String mobile;
		/** 用户头像url */
		public String headerUrl;
		/** 昵称 */
		public String nickName;
		/** 性别 */
		public int sex;
		/** email */
		public String email;
		/** 真实姓名 */
		public String realName;
		/** qq号码 */
		public String qq;
		/** 用户住址地址 */
		public String address;
		/** 邀请码 */
		public String invitationCode;

		/**
		 * A profile counts as valid only when the mobile is non-empty; the other fields are not
		 * checked.
		 */
		public boolean isValid() {
			return !StringUtils.isEmpty(mobile);
		}

		@Override
		public String toString() {
			return JSON.toJSONString(this);
		}
	}

	/**
	 * Evaluation type and score, both kept as strings and printed as JSON.
	 */
	static public class EvaluateInfo {
		/** 评价类型 */
		public String type;
		/** 评分 */
		public String score;

		@Override
		public String toString() {
			return JSON.toJSONString(this);
		}
	}

	/**
	 * Serializes the ticket and profile with fastjson; create() reads this format back.
	 */
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	/**
	 * Valid needs all three: a non-empty ticket, a profile present and a non-empty mobile. For
	 * example a ticket with a null baseInfo gives false, and the baseInfo check short-circuits
	 * before it is called. Each call also writes a log line.
	 */
	public boolean isValid() {
		LogHelper.logInfo("UserInfo", "entry isValid");
		return !StringUtils.isEmpty(ticket) && baseInfo != null && baseInfo.isValid();
	}

	/**
	 * Returns null for a null or empty string, so callers must check for null before calling
	 * isValid().
	 */
	public static UserInfo create(String userInfoString) {
		if (!TextUtils.isEmpty(userInfoString)) {
			return JSON.parseObject(userInfoString, UserInfo.class);
		}
		return null;
	}
}
