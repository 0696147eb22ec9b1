// Stand-in for the Easemob chat SDK's LocationMessageBody: a location message's address and point.
package com.easemob.chat;

/**
 * Has no getters for address or point, unlike the SDK's class.
 */
public class LocationMessageBody extends MessageBody {
    private final String address;
    private final double latitude;
    private final double longitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
