// Stand-in for Baidu's location SDK (not served here): one fix, or a failure type when there is none.
package com.baidu.location;

public class BDLocation {

    /** GPS 定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法获取有效定位依据，定位失败 */
    public static final int TypeCriteriaException = 62;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;

    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;

    BDLocation(int locType, double latitude, double longitude, float radius) {
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    /** 坐标不做转换，是 Android 定位给出的 WGS84 */
    public String getCoorType() {
        return "wgs84";
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + mLocType + ", lat=" + mLatitude + ", lng=" + mLongitude + ", radius=" + mRadius + "}";
    }
}
