/*
 * Serializable holder for one location entry, with coordinates kept as strings, every text field
 * empty by default and isHistory false.
 */
package com.gallano.djdriver.entity;

import java.io.Serializable;

public class LocationItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String pos = "";
    public String lati = "";
    public String logi = "";
    public String district = "";
    public String key = "";
    public boolean isHistory = false;

}
