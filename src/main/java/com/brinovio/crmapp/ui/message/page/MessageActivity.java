/*
 * Loads the message columns, builds one tab per column, and shows the selected column's list
 * through a MessageListController cached per column id. onLoadFinish here only receives the column
 * request. On success it builds the tabs and selects the first one; otherwise it shows the empty
 * or error tips. The activity is the PageView for every controller, so all columns share one
 * MListView and one tips view, and switching tabs reattaches the chosen controller to that list.
 */
package com.brinovio.crmapp.ui.message.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.common.protocol.ProtocolErrors;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.entity.response.MessageColumnResponse;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.message.controller.MessageListController;
import com.brinovio.crmapp.ui.message.request.MessageColumnRequest;
import com.brinovio.zcmalllib.view.mlistview.MListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息页面：上方是消息栏目，下方是选中栏目的消息列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, BaseModel.IModelListener,
        MessageListController.PageView {

    private TitleView titleView;
    private LinearLayout columnsLayout;
    private MListView listView;
    private CommonTipsView tipsView;

    private MessageColumnRequest columnRequest;
    private ArrayList<MessageColumnResponse.ColumnData> columns;
    /**
     * 每个栏目一个列表Controller，切换回来时复用
     */
    private HashMap<String, MessageListController> controllerCache = new HashMap<>();
    private MessageListController currentController;
    /**
     * -1 means no tab is selected yet, so selectColumn(0) after the first column load is not
     * skipped as a reselection.
     */
    private int selectedIndex = -1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        loadColumns();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView);
        columnsLayout = (LinearLayout) findViewById(R.id.ll_columns);
        listView = (MListView) findViewById(R.id.lv_listview);
        tipsView = (CommonTipsView) findViewById(R.id.tip_view);

        titleView.setTitle("消息");
        titleView.setTitleBarBackground(R.color.white);
        titleView.setTitleColor(R.color.color_242424);
        titleView.setLeftToBack(this);
        // 出错或为空时点击重试：没有栏目时重新加载栏目，否则重新加载当前栏目
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentController == null) {
                    loadColumns();
                } else {
                    currentController.load();
                }
            }
        });
    }

    private void loadColumns() {
        tipsView.showLoadingView();
        // The request and its listener are created only once, so a retry reuses them and does not
        // register the activity a second time.
        if (columnRequest == null) {
            columnRequest = new MessageColumnRequest();
            columnRequest.addListener(this);
        }
        columnRequest.load();
    }

    /**
     * 栏目加载完成
     */
    @Override
    public void onLoadFinish(BaseModel model, int code, String message, boolean willRequestContinue,
                             boolean isFirstPage, boolean hasMoreData) {
        // Success needs code 1 and at least one column. MessageColumnRequest reports a success
        // with no columns as ERROR_EMPTY_DATA, which lands in the empty branch.
        if (code == 1 && !StringUtils.isEmpty(columnRequest.getColumns())) {
            columns = columnRequest.getColumns();
            createColumnViews();
            selectColumn(0);
        } else if (code == ProtocolErrors.ERROR_EMPTY_DATA) {
            tipsView.showEmpty();
        } else {
            tipsView.showErrorView(message, code);
        }
    }

    private void createColumnViews() {
        // Clearing the old tabs first keeps a repeated load from duplicating them.
        columnsLayout.removeAllViews();
        for (int i = 0; i < columns.size(); i++) {
            MessageColumnResponse.ColumnData column = columns.get(i);
            TextView columnView = (TextView) View.inflate(this, R.layout.view_message_column_item, null);
            String count = column.getMessageCount();
            // 有未读消息时在栏目名后显示个数
            if (!StringUtils.isEmpty(count) && !"0".equals(count)) {
                // For example, a column named Notice with count "3" shows Notice(3). An empty
                // count or "0" shows the name alone.
                columnView.setText(column.name + "(" + count + ")");
            } else {
                columnView.setText(column.name);
            }
            // Stores the tab's position as its tag; onClick reads it back to select the column.
            columnView.setTag(i);
            columnView.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            columnsLayout.addView(columnView, params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Integer select a column; here those are the column tabs.
        if (v.getTag() instanceof Integer) {
            selectColumn((Integer) v.getTag());
        }
    }

    private void selectColumn(int index) {
        // Reselecting the current tab does nothing. An index past the last column is ignored, and
        // so is any index while no columns are loaded.
        if (index == selectedIndex || columns == null || index >= columns.size()) {
            return;
        }
        selectedIndex = index;
        // Relies on every child of columnsLayout being a tab TextView, one per column in the same
        // order.
        for (int i = 0; i < columnsLayout.getChildCount(); i++) {
            TextView columnView = (TextView) columnsLayout.getChildAt(i);
            columnView.setSelected(i == index);
            columnView.setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.color_46a7f1 : R.color.text_5c5c5c));
        }

        String columnId = columns.get(index).id;
        // Controllers are keyed by column id, so returning to a column reuses its loaded rows and
        // page state instead of refetching.
        MessageListController controller = controllerCache.get(columnId);
        if (controller == null) {
            controller = new MessageListController(this, this, columnId);
            controllerCache.put(columnId, controller);
        }
        currentController = controller;
        // Attaching comes before the data check, so the list shows this controller's rows whether
        // or not they are loaded yet.
        controller.attach();
        // A column that already has data only hides the loading view. A column without data loads,
        // and the loading view stays until the controller's callback.
        if (controller.hasData()) {
            hideLoading();
        } else {
            controller.load();
        }
    }

    /************* MessageListController.PageView *********/
    @Override
    public MListView getListView() {
        return listView;
    }

    @Override
    public void showLoading() {
        tipsView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        tipsView.hideLoadingView();
    }

    @Override
    public void showEmpty() {
        tipsView.showEmpty("暂无消息", null);
    }

    @Override
    public void showError(int code, String message) {
        tipsView.showErrorView(message, code);
    }
}
