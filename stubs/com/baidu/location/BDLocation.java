package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix as LocationClient
 * reports it, with its result type and its city.
 */
public class BDLocation {
    /**
     * A fix from the network, the kind this stand-in gives.
     */
    static final int TypeNetWorkLocation = 161;

    private final int mLocType;
    private final String mCity;

    BDLocation(int locType, String city) {
        this.mLocType = locType;
        this.mCity = city;
    }

    public int getLocType() {
        return mLocType;
    }

    /**
     * Null when the client's option did not ask for the address.
     */
    public String getCity() {
        return mCity;
    }
}
