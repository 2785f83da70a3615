/*
 * Shares text to a messaging app of a fixed package through the system send intent. setShareData
 * must come before shareToWeixin or shareToQQ, which join the stored title, content and url into
 * one text; the image address is accepted but not kept. send shows a toast instead when no
 * activity in that package takes the intent.
 */
package com.brinovio.crmapp.business.share;

import android.app.Activity;
import android.content.Intent;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;

/**
 * 分享到微信、QQ
 * <p>
 * 不用两家的SDK，用系统的发送（ACTION_SEND）意图把文字交给对应的应用；
 * 纯文字发送带不了图片，所以分享内容是标题、描述和链接。
 */
public class ShareActions {

    public static final String PACKAGE_WEIXIN = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    private Activity activity;

    private String title;
    private String content;
    private String url;

    public ShareActions(Activity activity) {
        this.activity = activity;
    }

    public void setShareData(String title, String imgUrl, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public void shareToWeixin() {
        send(PACKAGE_WEIXIN, "微信", buildShareText());
    }

    public void shareToQQ() {
        send(PACKAGE_QQ, "QQ", buildShareText());
    }

    public void shareTextToWeixin(String text) {
        send(PACKAGE_WEIXIN, "微信", text);
    }

    /**
     * 标题、描述、链接各占一行，空的略过
     */
    private String buildShareText() {
        // Example: title A, empty content and url u give A, a newline, then u, with no blank line
        // for the missing part.
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{title, content, url}) {
            if (!StringUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private Intent buildSendIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is always the stored title, even for shareTextToWeixin, where it is null if
        // setShareData was never called.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private void send(String packageName, String appName, String text) {
        Intent intent = buildSendIntent(text);
        // setPackage limits the intent to that one app, so no chooser appears.
        intent.setPackage(packageName);
        // 没装这个应用（或它收不了发送）时提示
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.show(activity, "您还没有安装" + appName, false);
            return;
        }
        activity.startActivity(intent);
    }
}
