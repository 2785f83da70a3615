/*
 * Loads chart data for one product in a single request. onBeforeRequest sends the product id, type
 * and time unit. onDataLoaded replaces the point list, the x and y lists and the empty message
 * from the response, then notifies listeners through notifyError. The getters return the model's
 * own list objects, so PointPresenter reads them after the notification, and their contents change
 * on the next successful load.
 */
package com.brinovio.crmapp.ui.product.detail.model;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.PointData;
import com.brinovio.crmapp.entity.response.PointResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;
import com.brinovio.crmapp.ui.product.detail.controller.PointPresenter;

import java.util.ArrayList;
import java.util.List;

public class PointModel extends SingleRequestModel {

    /**
     * Starts at 40, so a request sent without calling setTimeUnit still carries a unit.
     */
    private int timeUnit = PointPresenter.TimeUnits.UNIT_40;
    private String productId;
    private List<PointData> pointList = new ArrayList<>();
    private String productType;
    private List<PointData> xPointList = new ArrayList<>();
    private List<PointData> yPointList = new ArrayList<>();
    private String emptyMessage;

    @Override
    protected String getUrl() {
        return ApiUrls.netValueReportUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String type) {
        productType = type;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }

    public List<PointData> getPointList() {
        return pointList;
    }

    public List<PointData> getXPointList() {
        return xPointList;
    }

    public List<PointData> getYPointList() {
        return yPointList;
    }

    @Override
    protected void onBeforeRequest() {
        params.put("productId", productId);
        params.put("productType", productType);
        // The int is sent as text, so 40 becomes "40".
        params.put("timeUnit", timeUnit + "");
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return PointResponse.class;
    }

    @Override
    protected void onDataLoaded(int errorCode, ArrayList<HttpHeader> headers,
                                BaseResponseData response) {

        // Success needs code 1, a response and a non-null result.
        if (errorCode == 1 && response != null &&
                ((PointResponse) response).result != null) {

            PointResponse pointResponse = (PointResponse) response;

            if (pointResponse.result != null) {
                emptyMessage = pointResponse.result.emptyMessage;

                // Each list is cleared before it is filled, so a reply that lacks one list leaves
                // that list empty instead of keeping old points.
                pointList.clear();
                if (!StringUtils.isEmpty(pointResponse.result.pointList)) {
                    pointList.addAll(pointResponse.result.pointList);
                }

                xPointList.clear();
                if (!StringUtils.isEmpty(pointResponse.result.xPointList)) {
                    xPointList.addAll(pointResponse.result.xPointList);
                }

                yPointList.clear();
                if (!StringUtils.isEmpty(pointResponse.result.yPointList)) {
                    yPointList.addAll(pointResponse.result.yPointList);
                }
            }

            // Reports code 1 with the server message. The false flag is the same on both paths.
            notifyError(1, response.getMessage(),
                    false);

        } else {
            // On failure all three lists and the empty message keep their previous values. A
            // missing response gives an empty message.
            notifyError(errorCode, response == null ? "" : response.getMessage(), false);
        }
    }
}
