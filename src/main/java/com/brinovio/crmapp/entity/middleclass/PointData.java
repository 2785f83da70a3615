/*
 * Holds one chart point: its time, an axis value, the product and index values, a label, and a
 * pixel coordinate for each value. The coordinates are stored as int, but every getter returns its
 * value widened to float.
 */
package com.brinovio.crmapp.entity.middleclass;

import com.brinovio.common.entity.BaseData;

/**
 * 净值走势图上的一个点（或一个坐标轴刻度）
 */
public class PointData extends BaseData {
    /** 时间（毫秒） */
    public long x;
    /** 纵轴刻度值 */
    public double y;
    /** 产品累计净值 */
    public double privateY;
    /** 沪深300折算值 */
    public double csiY;
    /** 刻度或时间的显示文字 */
    public String name;

    /**
     * Pixel positions on the chart's drawing panel, written by SunPrivateChartView while it lays
     * out the points.
     */
    private int coordX;
    private int coordY;
    private int coordPrivateY;
    private int coordCSIY;

    /**
     * A coordinate that was never set reads as 0, the int default.
     */
    public float getCoord_x() {
        return coordX;
    }

    public void setCoord_x(int coordX) {
        this.coordX = coordX;
    }

    public float getCoord_y() {
        return coordY;
    }

    public void setCoord_y(int coordY) {
        this.coordY = coordY;
    }

    public float getCoord_PrivateY() {
        return coordPrivateY;
    }

    public void setCoord_PrivateY(int coordPrivateY) {
        this.coordPrivateY = coordPrivateY;
    }

    public float getCoord_CSIY() {
        return coordCSIY;
    }

    public void setCoord_CSIY(int coordCSIY) {
        this.coordCSIY = coordCSIY;
    }
}
