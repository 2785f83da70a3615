/*
 * Fetches chart points for one product and hands them to a PointView. The setters forward product
 * type, id and time unit into a PointModel, and load shows a spinner and calls the model's
 * refresh. onLoadFinish hides the spinner and passes the point, x and y lists, or an error, to the
 * view.
 */
package com.brinovio.crmapp.ui.product.detail.controller;

import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.PointData;
import com.brinovio.crmapp.model.base.BaseModel;
import com.brinovio.crmapp.ui.product.detail.model.PointModel;
import com.brinovio.utils.LogHelper;

import java.util.List;

public class PointPresenter implements
        BaseModel.IModelListener {

    private static final String TAG = PointPresenter.class.getSimpleName();
    PointModel pointModel;
    private PointView view;

    /**
     * The presenter registers as the model's listener here, so results reach onLoadFinish without
     * further setup.
     */
    public PointPresenter(PointView view) {
        this.view = view;
        pointModel = new PointModel();
        pointModel.addListener(this);
    }

    public void setProductType(String productType) {
        pointModel.setProductType(productType);
    }

    public void setProductId(
            String productId) {
        pointModel.setProductId(productId);
    }

    public void setTimeUnit(int timeUnit) {
        pointModel.setTimeUnit(timeUnit);
    }


    /**
     * Id, type and time unit must be set first, since the model reads them when it builds its
     * request parameters.
     */
    public void load() {
        view.showLoading();
        pointModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String message,
                             boolean noCache, boolean hasCache, boolean isMoreDataNull) {
        LogHelper.logInfo(TAG, "返回数据");
        view.hideLoading();
        // When the point list is empty, the empty message is shown and showPoints still runs,
        // receiving the empty lists.
        if (errorCode == 1) {
            if (StringUtils.isEmpty(pointModel.getPointList())) {
                view.showMessage(pointModel.getEmptyMessage());
            }
            view.showPoints(pointModel.getPointList(), pointModel.getXPointList(), pointModel.getYPointList());
        } else {
            view.showError();
        }
    }

    public interface PointView {

        void showLoading();

        void showPoints(List<PointData> points, List<PointData> xPoints, List<PointData> yPoints);

        void showMessage(String emptyMessage);

        void hideLoading();

        void showError();
    }

    /**
     * Values for setTimeUnit. PointModel starts at UNIT_40 and sends the chosen number as a
     * decimal string, such as "40".
     */
    public interface TimeUnits {
        int UNIT_10 = 10;
        int UNIT_20 = 20;
        int UNIT_30 = 30;
        int UNIT_40 = 40;
        int UNIT_50 = 50;

    }
}
