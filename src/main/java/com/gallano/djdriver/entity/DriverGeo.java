/*
 * Serializable, cloneable value holder for a driver's position: the text fields default to empty
 * strings and both coordinates to zero.
 */
package com.gallano.djdriver.entity;

import java.io.Serializable;

public class DriverGeo implements Serializable, Cloneable {
    private static final long serialVersionUID = 3L;

    public String mPosition = "";
    public String mCity = "";
    public String mPositionName = "";
    public String pos = "";
    public String posDetail = "";
    
    public double mLatitude = 0; //纬度
    public double mLongitude = 0; //经度
}
