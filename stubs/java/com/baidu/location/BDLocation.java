/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one reported position.
 * locType 161 is a network fix; 167 (server error) means no fix.
 */
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final double longitude;
    private final double latitude;
    private final String addrStr;

    BDLocation(int locType, double longitude, double latitude, String addrStr) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
