/*
 * Holds one parking location read by DriverInfo. parse overwrites all six fields with optString,
 * so missing keys become empty and coordinates stay as text.
 */
package com.driver.info.model;

import org.json.JSONObject;

public class ParkingSpot extends BaseModel {
    public String parkingId;
    public String code;
    public String name;
    public String lat;
    public String lng;
    public String address;

    public ParkingSpot() {
        this.parkingId = "";
        this.code = "";
        this.name = "";
        this.lat = "";
        this.lng = "";
        this.address = "";
    }

    /**
     * A null argument throws NullPointerException, which DriverInfo catches to skip that entry.
     */
    public void parse(JSONObject json) throws Exception {
        parkingId = json.optString("id");
        name = json.optString("name");
        code = json.optString("code");
        lat = json.optString("lat");
        lng = json.optString("lng");
        address = json.optString("address");
    }
}
