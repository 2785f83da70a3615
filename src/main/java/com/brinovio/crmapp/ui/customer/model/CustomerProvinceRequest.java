/*
 * Provides the province list for the customer editor. The request still goes to the
 * province-dictionary address, but onDataLoaded discards the server's body. It parses a fixed JSON
 * literal with fastjson into a CustomerEditorProvinceListResponse instead. The literal's result
 * entries replace the contents of provinces, notifyError then reports the outcome, and callers
 * read the list through getProvinces after that notification.
 */
package com.brinovio.crmapp.ui.customer.model;

import com.alibaba.fastjson.JSON;
import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.common.volley.HttpHeader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.middleclass.ProvinceItemData;
import com.brinovio.crmapp.entity.response.CustomerEditorProvinceListResponse;
import com.brinovio.crmapp.model.api.ApiUrls;
import com.brinovio.crmapp.model.base.SingleRequestModel;

import java.util.ArrayList;

/**
 * 获取省份列表
 */
public class CustomerProvinceRequest extends SingleRequestModel {

    /**
     * Only onDataLoaded fills this list, and each non-empty load replaces the whole set.
     */
    private ArrayList<ProvinceItemData> provinces = new ArrayList<>();

    /**
     * Returns the live list, not a copy. A caller holding it sees each later load clear and refill
     * it in place.
     */
    public ArrayList<ProvinceItemData> getProvinces() {
        return provinces;
    }
    
    @Override
    protected String getUrl() {
        // The server reply from this address is parsed as the response class below but then
        // overwritten, so only the request's completion matters.
        return ApiUrls.provinceDictUrl;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected Class<? extends BaseResponseData> getResponseClass() {
        return CustomerEditorProvinceListResponse.class;
    }
    /**
     * Holds the last parsed literal. Only onDataLoaded writes it, and nothing in this class reads
     * it back.
     */
    private CustomerEditorProvinceListResponse response;
    /**
     * The request still has to complete for this to run. The outcome ignores whatever the server
     * sent and whatever resultCode was, and is always reported with resultCode 1.
     */
    @Override
    protected void onDataLoaded(int resultCode, ArrayList<HttpHeader> headers, BaseResponseData data) {
        // 省份列表使用内置数据，不使用返回的数据
        String json = "{\"code\":1,\"message\":\"成功\",\"result\":[{\"code\":\"130000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":54356,\"name\":\"河北省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"140000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":54540,\"name\":\"山西省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"150000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":54671,\"name\":\"内蒙古自治区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"210000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":54785,\"name\":\"辽宁省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"220000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":54900,\"name\":\"吉林省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"230000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":54970,\"name\":\"黑龙江省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"320000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55136,\"name\":\"江苏省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"330000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55256,\"name\":\"浙江省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"340000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55358,\"name\":\"安徽省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"350000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55481,\"name\":\"福建省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"360000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55576,\"name\":\"江西省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"370000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55687,\"name\":\"山东省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"410000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":55845,\"name\":\"河南省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"420000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56023,\"name\":\"湖北省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"430000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56140,\"name\":\"湖南省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"440000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56277,\"name\":\"广东省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"450000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56420,\"name\":\"广西壮族自治区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"460000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56544,\"name\":\"海南省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"510000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56613,\"name\":\"四川省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"520000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56819,\"name\":\"贵州省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"530000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":56917,\"name\":\"云南省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"540000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57063,\"name\":\"西藏自治区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"610000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57144,\"name\":\"陕西省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"620000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57262,\"name\":\"甘肃省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"630000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57363,\"name\":\"青海省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"640000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57415,\"name\":\"宁夏回族自治区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"650000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57442,\"name\":\"新疆维吾尔自治区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"710000\",\"createTime\":1461168000000,\"creatorId\":-2,\"id\":57556,\"name\":\"台湾省\",\"parentId\":54317,\"status\":1,\"updateTime\":1461168000000,\"updaterId\":-3},{\"code\":\"110000\",\"createTime\":1461513600000,\"creatorId\":-2,\"id\":57616,\"name\":\"北京市\",\"parentId\":54317,\"status\":1,\"updateTime\":1461513600000,\"updaterId\":-2},{\"code\":\"120000\",\"createTime\":1461513600000,\"creatorId\":-2,\"id\":57617,\"name\":\"天津市\",\"parentId\":54317,\"status\":1,\"updateTime\":1461513600000,\"updaterId\":-2},{\"code\":\"500000\",\"createTime\":1461513600000,\"creatorId\":-2,\"id\":57618,\"name\":\"重庆市\",\"parentId\":54317,\"status\":1,\"updateTime\":1461513600000,\"updaterId\":-2},{\"code\":\"310000\",\"createTime\":1461513600000,\"creatorId\":-2,\"id\":57619,\"name\":\"上海市\",\"parentId\":54317,\"status\":1,\"updateTime\":1461513600000,\"updaterId\":-2},{\"code\":\"810000\",\"createTime\":1461513600000,\"creatorId\":-2,\"id\":57620,\"name\":\"香港特别行政区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461513600000,\"updaterId\":-2},{\"code\":\"820000\",\"createTime\":1461513600000,\"creatorId\":-2,\"id\":57621,\"name\":\"澳门特别行政区\",\"parentId\":54317,\"status\":1,\"updateTime\":1461513600000,\"updaterId\":-2}],\"success\":true}";
        // Reassigning the parameter data means the resultCode and body passed in play no part from
        // here on. JSON.parseObject maps the literal's code, message, result and success keys onto
        // CustomerEditorProvinceListResponse. Renaming fields in that class or in ProvinceItemData
        // would leave the matching values unset rather than fail.
        data = JSON.parseObject(json, CustomerEditorProvinceListResponse.class);
        // If the parse gives back null, the else branch below reports, with the error flag tied to
        // whether provinces is still empty.
        if(data!=null){
            // The cast holds because parseObject was asked for this exact class.
            response = (CustomerEditorProvinceListResponse) data;
            // An empty result list reports the error flag and leaves provinces as an earlier load
            // left it.
            if(!StringUtils.isEmpty(response.result)){
                // Clearing before adding keeps the list at the literal's size on repeat loads:
                // with n entries, two loads leave n, not 2n.
                provinces.clear();
                // getProvinces returns the entries in the literal's order.
                provinces.addAll(response.result);
                // The message passed on is the literal's own, so the server's message never
                // reaches listeners.
                notifyError(1, data.getMessage(), false);
            }else notifyError(1, data.getMessage(), true);
        }else {
            // data is null on this path, so the message is always empty. The error flag is false
            // only if an earlier load already filled provinces, which lets a caller keep showing
            // that list.
            notifyError(1, data==null?"":data.getMessage(), StringUtils.isEmpty(provinces));
        }
    }

}
