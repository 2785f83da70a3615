/*
 * Keeps the current UserInfo in memory and mirrors it in two places: to shared preferences as JSON
 * under one key, and to the X-Request-Certificate request header as its ticket. init must run
 * before getUserInfo can return a user saved in an earlier run. Save and clear update all three
 * places together.
 */
package com.brinovio.crmapp.business.login;

import com.brinovio.common.protocol.HttpHeaderManager;
import com.brinovio.crmapp.common.utils.SharedPrefUtils;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.response.UserInfo;
import com.brinovio.utils.LogHelper;

public class UserInfoManager
{
    /**
     * Created on the first getInstance call; that method takes no lock.
     */
    private static UserInfoManager instance = null;

    private static final String USER_INFO_KEY = "key_userinfo";

    private UserInfo userInfo;

    public static UserInfoManager getInstance()
    {
        if (instance == null)
        {
            instance = new UserInfoManager();
        }

        return instance;
    }

    public void init()
    {
        loadFromStorage();
    }

    /**
     * Missing or empty JSON leaves the in-memory user unchanged. The header is set only for a
     * non-empty ticket.
     */
    private void loadFromStorage()
    {
        String userJson = SharedPrefUtils.getString(USER_INFO_KEY, "");
        if (!StringUtils.isEmpty(userJson))
        {
            userInfo = UserInfo.create(userJson);
        }

        if (userInfo != null && !StringUtils.isEmpty(userInfo.ticket))
        {
            HttpHeaderManager.getInstance().addHeader("X-Request-Certificate", userInfo.ticket);
        }
    }

    /**
     * A null argument changes nothing. Otherwise the header is set from the ticket even when it is
     * empty, and then the JSON is stored.
     */
    public void saveUserInfo(UserInfo newUserInfo)
    {
        if (newUserInfo != null)
        {
            userInfo = newUserInfo;
            HttpHeaderManager.getInstance().addHeader("X-Request-Certificate", userInfo.ticket);
            SharedPrefUtils.putString(USER_INFO_KEY, userInfo.toJsonString());
        }
        LogHelper.logInfo("UserInfoManager","添加ticket");
    }

    /**
     * Removes the header, the in-memory copy and the stored JSON, so LoginManager.isLoggedIn turns
     * false.
     */
    public void clearUserInfo()
    {
        HttpHeaderManager.getInstance().removeHeader("X-Request-Certificate");
        LogHelper.logInfo("UserInfoManager","clearUserInfo ticket-------"+(userInfo==null?null:"<redacted>"));
        userInfo = null;
        SharedPrefUtils.removeKey(USER_INFO_KEY);
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }
}
