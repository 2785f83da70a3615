/*
 * Performance badge response: a result with three point lists and a message to show when empty.
 */
package com.brinovio.crmapp.entity.response;

import com.brinovio.common.protocol.entity.BaseResponseData;
import com.brinovio.crmapp.entity.middleclass.PointData;

import java.util.List;

/**
 * 业绩章显示
 */
public class PointResponse extends BaseResponseData {

    public class PointResponseData {
        public List<PointData> pointList;
        public List<PointData> xPointList;
        public List<PointData> yPointList;
        /**
         * Text for the empty state, shown when no points are available.
         */
        public String emptyMessage;
    }

    public PointResponseData result;


}
