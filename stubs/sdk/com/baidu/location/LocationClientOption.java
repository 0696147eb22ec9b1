// Stand-in for the Baidu location SDK's LocationClientOption: how often LocationClient delivers
// fixes and whether it adds an address.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    String addrType;

    /** The device stand-in always reads the GPS fix first, then the network one. */
    public void setOpenGps(boolean openGps) {
    }

    /** "all" asks for the address parts (looked up offline, see LocationClient). */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** Fixes keep the device's coordinates; no datum conversion is done here. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes while started; below 1000 means no repeated fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
