/*
 * Toggles whether a customer is marked as a concern by sending a focus request, showing a waiting
 * dialog while it runs. toggleConcern records the tapped item and its customer data, then
 * onLoadFinish reads that same state to flip the local isConcern flag and notify the bottom-view
 * listener. The shared requesting flag allows only one request at a time.
 */
package com.brinovio.crmapp.common.view.widget.concern;

import android.content.Context;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.utils.ToastUtils;
import com.brinovio.crmapp.common.view.widget.NetPromptDialog;
import com.brinovio.crmapp.entity.common.CustomerListItem3ViewData;
import com.brinovio.crmapp.entity.common.base.BaseCustomerViewData;
import com.brinovio.crmapp.entity.response.CustomerDetailColumnResponse;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.customer.model.CustomerFocusRequest;
import com.brinovio.crmapp.view.CRMViewUtils;
import com.brinovio.crmapp.view.IBottomViewListener;
import com.brinovio.utils.LogHelper;

public class CustomerConcernHelper {
    private static final String TAG = CustomerConcernHelper.class.getSimpleName();

    /**
     * One request model is reused for every toggle; focus and customer id are overwritten before
     * each load.
     */
    private CustomerFocusRequest concernModel;
    private Context context;

    private boolean requesting;
    private NetPromptDialog promptDialog;
    /**
     * customerData and itemHolder keep the item from the latest toggle so onLoadFinish can update
     * it.
     */
    private BaseCustomerViewData customerData;
    private CRMViewUtils.ItemHolder itemHolder;
    private IBottomViewListener bottomViewListener;

    public CustomerConcernHelper(Context context) {
        this.context = context;
        concernModel = new CustomerFocusRequest();
        // Instance field initializers run before the constructor body, so modelListener is already
        // set when it is registered here.
        concernModel.addListener(modelListener);
    }

    public void setBottomViewListener(IBottomViewListener bottomViewListener) {
        this.bottomViewListener = bottomViewListener;
    }

    public void toggleConcern(CRMViewUtils.ItemHolder itemHolder) {
        // Taps during a pending request are ignored; requesting is cleared in onLoadFinish, or at
        // once when no request is sent.
        if(!requesting){
            // The dialog is created once on first use and reused for later toggles.
            if(promptDialog == null)
                promptDialog = new NetPromptDialog(context, NetPromptDialog.EPromptName.WAITTING);
            if(!promptDialog.isShowing()) promptDialog.show();

            requesting = true;
            this.itemHolder = itemHolder;
            // Cleared first so data from an earlier toggle is never reused when the new item has
            // an unrecognized type.
            customerData = null;
            if(itemHolder.data instanceof CustomerListItem3ViewData){
                customerData = ((CustomerListItem3ViewData) itemHolder.data);
            }else if (itemHolder.data instanceof CustomerDetailColumnResponse.CustomerDetailColumnResponseData){
                customerData = ((CustomerDetailColumnResponse.CustomerDetailColumnResponseData) itemHolder.data);
            }

            if(customerData != null){
                // "0" removes the concern, "1" adds it
                if(customerData.isConcern){
                    concernModel.setFocus("0");
                }else{
                    concernModel.setFocus("1");
                }
                concernModel.setCustomerId(customerData.customerId);
                concernModel.load();
            }else{
                // No request was sent, so nothing would reach onLoadFinish; the guard and dialog
                // are reset here instead.
                requesting = false;
                if(promptDialog.isShowing()) promptDialog.dismiss();
            }
        }
    }

    private BaseModel.IModelListener modelListener = new BaseModel.IModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int errCode, String message, boolean isCache, boolean isMoreDate, boolean isRefreshFromCache) {
            // Cleared before anything else so the next tap is accepted whether this request
            // succeeded or failed.
            requesting = false;
            LogHelper.logInfo(TAG, "onLoadFinish");
            if(promptDialog != null && promptDialog.isShowing()){
                promptDialog.dismiss();
            }
            // On success, the flag is inverted from the value it had when the toggle started, and
            // the listener redraws the same item holder.
            if(concernModel.isFocused()){
                if(customerData.isConcern){
                    ToastUtils.showToast(context, "取消关注", false);
                    customerData.isConcern = false;
                    if(bottomViewListener != null){
                        bottomViewListener.onItemChanged(itemHolder); //取消关注
                    }
                }else{
                    ToastUtils.showToast(context, "关注成功", false);
                    customerData.isConcern = true;
                    if(bottomViewListener != null){
                        bottomViewListener.onItemChanged(itemHolder); //关注成功
                    }
                }
            }else{
                // On failure, isConcern stays unchanged; the response message is shown, or a
                // default text when it is empty.
                if(StringUtils.isEmpty(message))
                    ToastUtils.showToast(context, "关注失败", false);
                else
                    ToastUtils.showToast(context, message, false);
            }
        }
    };
}
