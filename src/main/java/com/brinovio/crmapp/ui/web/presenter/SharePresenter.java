/*
 * Drives a share button for a page. It reads share parameters from the launching activity, loads
 * share info through ShareInfoModel and tells the view whether sharing is available. Call
 * readParams or the setters before loadShareInfo, and call share only after the view has received
 * hasShareInfo.
 */
package com.brinovio.crmapp.ui.web.presenter;

import android.app.Activity;

import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.share.ShareDialogLauncher;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.ShareInfo;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.web.model.ShareInfoModel;

/**
 * <p>
 * 分享展示PRESENTER
 */
public class SharePresenter implements BaseModel.IModelListener {

	private ShareView view;
	private final ShareInfoModel shareModel;
	private ShareInfo shareInfo;
	private Activity activity;

	private String sid = "";
    private String sidType = "0";
    private String sext = "";

    public void setSid(String sid) {
		this.sid = sid;
	}

    public void setSidType(String sidType) {
        this.sidType = sidType;
    }

    public void setSext(String sext) {
        this.sext = sext;
    }

    /**
     * Registers itself as the model's listener, so onLoadFinish receives every load result.
     */
    public SharePresenter(BaseActivity activity, ShareView view) {
		this.view = view;
		shareModel = new ShareInfoModel();

		shareModel.addListener(this);

		this.activity = activity;

	}

	public void loadShareInfo() {
        // With an empty sid no request is made, and the view gets no callback at all.
        if(!StringUtils.isEmpty(sid)){
            shareModel.setSid(sid);
            shareModel.setSidType(sidType);
            shareModel.setSext(sext);
            shareModel.load();
		}
	}

	@Override
	public void onLoadFinish(BaseModel model, int code, String message, boolean cancelled, boolean isException, boolean isFinal) {
		// Code 1 with share info stores it for share. Code 1 without share info, or any code other
		// than -2, reports noShareInfo. Code -2 makes no view call.
		if (code == 1) {
			ShareInfo shareInfo = shareModel.getShareInfo();
			if (shareInfo != null) {
				this.shareInfo = shareInfo;
				view.hasShareInfo();
			} else {
				view.noShareInfo();
			}
		} else if (code != -2) {
			view.noShareInfo();
		}

	}

	public interface ShareView {
		void hasShareInfo();

		void noShareInfo();
	}

	public void share() {
		if (shareInfo != null) {
			ShareDialogLauncher.showShareDialog(activity, shareInfo);
		}
	}

	public void readParams(BaseActivity activity) {
		sid = activity.getJumpParam("sid");
        sidType = activity.getJumpParam("sidType");
        sext = activity.getJumpParam("sext");
	}

}
