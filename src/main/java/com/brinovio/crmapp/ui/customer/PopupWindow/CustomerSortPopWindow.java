/*
 * Shows a full-width popup whose ListView is filled and driven by SortPopupController. The popup
 * hands the controller its ListView through an anonymous SortPopupView and gets the chosen sort
 * item back. It forwards that item to the listener, then dismisses. The dismiss listener set in
 * the constructor reports every close, by selection or by an outside tap, through onDismissed.
 */
package com.brinovio.crmapp.ui.customer.PopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.entity.middleclass.SortItemData;
import com.brinovio.crmapp.ui.customer.controller.SortPopupController;
import com.brinovio.utils.LogHelper;

import java.util.List;

/**
 *@description 客户排序弹框
 */
public class CustomerSortPopWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private TextView titleView;
    private ListView listView;
    private ICustomerSortListener listener;
    private SortPopupController sortController;

    /**
     * Both this callback and dismissListener call listener without a null check, so the
     * constructor must receive a non-null listener.
     */
    private SortPopupController.SortPopupView sortCallback = new SortPopupController.SortPopupView() {
        @Override
        public ListView getListView() {
            return listView;
        }

        @Override
        public void onSortItemSelected(SortItemData data) {
            // The selection is reported first; dismiss then triggers dismissListener. So the
            // caller always sees onSortSelected before onDismissed.
            listener.onSortSelected(data);
            dismiss();
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        public void onDismiss() {
            LogHelper.logInfo("CustomerSortPopWindow", "popWindow dismiss;");
            listener.onDismissed();
        }
    };

    public CustomerSortPopWindow(Context context, ICustomerSortListener listener){
        this.context = context;
        this.listener = listener;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView = View.inflate(context, R.layout.pop_customer_sort_view, null);
        setContentView(contentView);

        setOnDismissListener(dismissListener);

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listView);
        // The controller is created after listView is assigned, so getListView returns the
        // inflated list whenever the controller asks for it.
        sortController = new SortPopupController(context, sortCallback);
    }

    /**
     * 赋值数据
     */
    public void setSortItems(List<SortItemData> datas) {
        // The new data goes to the controller, which fills the list.
        if (sortController != null) {
            sortController.updateData(datas);
        }
    }

    @Override
    public void onClick(View v) {}

    public interface ICustomerSortListener{
        /**
         * 选择了列表上的排序
         * @param itemData
         */
        void onSortSelected(SortItemData itemData);

        /**
         * 排序消失
         */
        void onDismissed();
    }
}
