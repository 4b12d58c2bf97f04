/*
 * Robolectric shadow for InetAddresses.isNumericAddress, so a host name never counts as numeric
 * and the OSS SDK treats the backend's host as a name.
 */
package com.r747223875.nfu;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the JVM, InetAddresses takes any host name that resolves (localhost too) for a numeric address, so the
 * OSS SDK would treat the stand-in's named host as an IP. Only address literals are numeric here, as on a device.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        // A colon anywhere passes, so IPv6 literals count; localhost fails both tests.
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
