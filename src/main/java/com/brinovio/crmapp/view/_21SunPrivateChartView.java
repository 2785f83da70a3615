/*
 * Shows a chart of a product's values against a second series (csiY), with switchable time ranges.
 * setData takes a SunPrivateQViewData and passes the product id and type to a PointPresenter. Only
 * on the first accepted item does it pick an initial time unit and start a load. refreshView then
 * fills the labels and rebuilds one button per switchList entry. A button click sets the
 * presenter's time unit, moves the highlight and reloads. The presenter reports back through
 * mPageView, whose showPoints feeds the chart and shows the newest point. Touches on the chart
 * come back through Touch.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.SunPrivateQViewData;
import com.brinovio.crmapp.entity.middleclass.PointData;
import com.brinovio.crmapp.ui.product.detail.controller.PointPresenter;
import com.brinovio.crmapp.ui.product.detail.view.SunPrivateChartView;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.crmapp.common.utils.ScreenUtils;
import com.brinovio.utils.LogHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 此类描述的是:CRM 产品详情 盈亏图标展示
 * */
public class _21SunPrivateChartView extends RelativeLayout implements  View.OnClickListener , SunPrivateChartView.TouchListener, ItemViewBinder{

    private static final String TAG = _21SunPrivateChartView.class.getSimpleName();

    private TextView tvTotalNetName;

    private TextView tvTotalNetValue;

    private TextView tvRepresentTotalNet;

    private TextView tvHuShenName;

    private TextView tvHuShenValue;

    private TextView tvRepresentHuShen;

    private TextView tvCumulativeNetTrend;

    private TextView tvExplain;

    private LinearLayout llTime;

    private LinearLayout llNetValue;

    private SunPrivateChartView mChartView;

    private TextView tvTime;

    private CRMViewUtils.ItemHolder mItemHolder;

    /**
     * Holds the view id of the highlighted time button, which is the base id
     * R.id.sun_private_auto_create_textview plus the button's index. onClick compares it with the
     * clicked view's id.
     */
    private int mCurIndex;

    private SunPrivateQViewData mData;

    private PointPresenter mPointController;

    private TextView mTvLoading;

    /**
     * True until the first accepted setData. It guards the one-time initial load, so later setData
     * calls only refresh the labels and buttons.
     */
    private boolean isFrst = true;

    public _21SunPrivateChartView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LogHelper.logInfo(TAG,"entry init");
        View view = View.inflate(getContext(), R.layout.view_21_sun_private_chart, this);
        mChartView = (SunPrivateChartView) view.findViewById(R.id.chartView);
        tvTotalNetName = (TextView) view.findViewById(R.id.tv_total_net_name);
        tvTotalNetValue = (TextView) view.findViewById(R.id.tv_total_net_value);
        tvRepresentTotalNet = (TextView) view.findViewById(R.id.tv_represent_total_net);
        tvHuShenName = (TextView) view.findViewById(R.id.tv_hushen300_name);
        tvHuShenValue = (TextView) view.findViewById(R.id.tv_hushen300_value);
        tvRepresentHuShen = (TextView) view.findViewById(R.id.tv_represent_hushen300);
        tvCumulativeNetTrend = (TextView) view.findViewById(R.id.tv_cumulative_net_trend);
        tvExplain = (TextView) view.findViewById(R.id.tv_explain);
        llTime = (LinearLayout) view.findViewById(R.id.ll_time);
        llNetValue = (LinearLayout) view.findViewById(R.id.ll_net_value);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvLoading = (TextView) view.findViewById(R.id.tvLoading);
        // mPageView is a field initializer, which Java runs before the constructor body, so it is
        // already set when init passes it to the presenter.
        mPointController = new PointPresenter(mPageView);
        // Routes chart touches to Touch below.
        mChartView.setOnTouch(this);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder data) {
        LogHelper.logInfo(TAG,"entry setData");
        if (data != null && data.data != null && data.data instanceof SunPrivateQViewData){
            mItemHolder = data;
            mData = (SunPrivateQViewData) data.data;
            // Concatenating with "" turns the id and type into strings for the presenter.
            mPointController.setProductId(""+mData.productId);
            mPointController.setProductType(""+mData.productType);
            if (isFrst){
                LogHelper.logInfo(TAG , "load first");

                isFrst = false;
                if (!StringUtils.isEmpty(mData.switchList)){
                    // The initial time unit comes from the last switchList entry's switchValue,
                    // parsed as an int. A non-numeric value makes Integer.parseInt throw
                    // NumberFormatException.
                    mPointController.setTimeUnit(Integer.parseInt(mData.switchList.get(mData.switchList.size() - 1).switchValue));
                }
                // Within this class, load runs only here and in onClick, so the first bind and
                // each accepted click each start one request.
                mPointController.load();
            }
            refreshView();
        }
    }

    public void refreshView(){
        if (mData != null){
            LogHelper.logInfo(TAG, "density=" + ScreenUtils.getDensity(getContext()));
            
            tvRepresentTotalNet.setText(mData.netName);
            tvTotalNetName.setText(mData.netName + " : ");
            
            tvRepresentHuShen.setText(mData.CSIName);
            tvHuShenName.setText(mData.CSIName + " : ");

            tvCumulativeNetTrend.setText(mData.title);
            tvExplain.setText(mData.introduction);

            // Drops the buttons of an earlier call before building new ones.
            llTime.removeAllViews();
            // The null check sits in the loop condition, so a null switchList builds no buttons.
            for (int i = 0; mData.switchList != null && i < mData.switchList.size(); i++){
                TextView textView = new TextView(getContext());
                textView.setText("   " + mData.switchList.get(i).switchName + "   ");
                if (mData.switchList.get(i).isDefault){
                    // The default entry's id is stored in the same base-plus-index form that setId
                    // uses below, so clicking it again returns early in onClick. If several
                    // entries are default, each one is highlighted but mCurIndex keeps the last.
                    mCurIndex = i + R.id.sun_private_auto_create_textview;
                    textView.setTextColor(ContextCompat.getColor(getContext() , R.color.sun_private_text_name_c8a775));
                    textView.setBackgroundResource(R.drawable.orange_empty_oval);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout container = new RelativeLayout(getContext());
                params.weight = 1;
                params.width = 0;
                // 24 dp is converted to pixels by the screen density; for example, density 3.0
                // gives 72 px.
                params.height = (int) (24.f * ScreenUtils.getDensity(getContext()));
                container.setLayoutParams(params);
                container.setGravity(Gravity.CENTER_VERTICAL);
                llTime.addView(container);

                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(layoutParams);

                // The first container keeps CENTER_VERTICAL, middle ones are centered and the last
                // is right-aligned, so the labels spread from the left edge to the right edge. A
                // single entry counts as last and is right-aligned.
                if (i == mData.switchList.size() - 1){
                    container.setGravity(Gravity.RIGHT);
                }else if (i != 0){
                    container.setGravity(Gravity.CENTER);
                }
                textView.setGravity(Gravity.CENTER_VERTICAL);

                container.addView(textView);
                // Ids are the base id plus the index, which onClick relies on to map a click back
                // to its switchList entry.
                textView.setId(R.id.sun_private_auto_create_textview + i);
                textView.setOnClickListener(this);
            }

            mChartView.setTimeFormatter(mData.timeFormatter);
        }
    }

    @Override
    public void onClick(View v) {
        
        // Clicking the already highlighted button does nothing and skips the reload.
        if (mCurIndex == v.getId()){
            LogHelper.logInfo(TAG,"直接return掉了");
            return;
        }
        switch (v.getId()){
            // The first three buttons have the ids base, base+1 and base+2 given in refreshView.
            // Later buttons fall to the default case.
            case R.id.sun_private_auto_create_textview:
                if (!StringUtils.isEmpty(mData.switchList)){
                    mPointController.setTimeUnit(Integer.parseInt(mData.switchList.get(0).switchValue));
                }
                break;
            case R.id.sun_private_auto_create_textview + 1:
                if (!StringUtils.isEmpty(mData.switchList)){
                    mPointController.setTimeUnit(Integer.parseInt(mData.switchList.get(1).switchValue));
                }
                break;
            case R.id.sun_private_auto_create_textview + 2:
                if (!StringUtils.isEmpty(mData.switchList)){
                    mPointController.setTimeUnit(Integer.parseInt(mData.switchList.get(2).switchValue));
                }
                break;
            // Maps the id back to an index by subtracting the base id; for example, base+4 selects
            // switchList.get(4).
            default:
                if (!StringUtils.isEmpty(mData.switchList)){
                    mPointController.setTimeUnit(Integer.parseInt(mData.switchList.get(v.getId() - R.id.sun_private_auto_create_textview).switchValue));
                }
                break;
        }

        // Every button gets the plain style before the clicked one is highlighted.
        for (int i = 0; i < mData.switchList.size(); i++){
            TextView button = (TextView) llTime.findViewById(R.id.sun_private_auto_create_textview + i);
            button.setBackgroundResource(0);
            button.setTextColor(ContextCompat.getColor(getContext(),R.color.sun_private_text_3c3c3c));
        }
        ((TextView)v).setBackgroundResource(R.drawable.orange_empty_oval);
        ((TextView)v).setTextColor(ContextCompat.getColor(getContext(), R.color.sun_private_text_name_c8a775));
        mCurIndex = v.getId();
        // With the new time unit set, this load fetches points for the chosen range.
        mPointController.load();
    }

    @Override
    public void setThemeStyle(UIStyle style) {

    }

    @Override
    public void Touch(double privateY, double csiY, String timeStamp) {
        // Values are shown with grouping and four decimals; for example, 1234.5 becomes
        // "1,234.5000".
        tvTotalNetValue.setText(new DecimalFormat("#,##0.0000").format(privateY));
        tvHuShenValue.setText(new DecimalFormat("#,##0.0000").format(csiY));
        tvTime.setText(timeStamp);
    }

    /**
     * Callbacks from PointPresenter. The loading, message and error states all share mTvLoading,
     * and each call overwrites what the previous one showed.
     */
    private PointPresenter.PointView mPageView = new PointPresenter.PointView() {

        @Override
        public void showLoading() {
            mTvLoading.setText("正在加载");
            LogHelper.logInfo(TAG,"正在请求坐标点");
            mTvLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideLoading() {
            mTvLoading.setText("");
            mTvLoading.setVisibility(View.GONE);
        }

        @Override
        public void showMessage(String message) {
            // Empty messages are ignored, leaving the text view as it was.
            if (!StringUtils.isEmpty(message)){
                mTvLoading.setText(message);
                mTvLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showError() {
            mTvLoading.setText("加载失败");
            mTvLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void showPoints(List<PointData> pointDatas, List<PointData> xLabels, List<PointData> yLabels) {
            // llNetValue becomes visible only once points arrive.
            llNetValue.setVisibility(View.VISIBLE);
            mChartView.setData(pointDatas , xLabels , yLabels);
            //刚进来时显示最后一个的坐标数据
            if (!StringUtils.isEmpty(pointDatas)){
                int pos = pointDatas.size() - 1;
                tvTotalNetValue.setText(new DecimalFormat("#,##0.0000").format(pointDatas.get(pos).privateY));
                tvHuShenValue.setText(new DecimalFormat("#,##0.0000").format(pointDatas.get(pos).csiY));
            }
            // The time label uses the last x label, matching the last point shown above. An empty
            // list leaves the previous time in place.
            if (!StringUtils.isEmpty(xLabels)){
                int pos = xLabels.size() - 1;
                tvTime.setText(String.valueOf(xLabels.get(pos).name));
            }
        }
    };
}
