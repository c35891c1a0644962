/*
 * Finds the first non-loopback IPv4 address across all network interfaces, walking them in the
 * order the system lists them.
 */
package com.prinodor.baselibrary.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具
 */
public class NetworkUtils {

    /**
     * 本机的第一个非回环 IPv4 地址；没有时为 127.0.0.1
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("getLocalIpAddress: " + e.getMessage());
        }
        // Returned when no interface has a non-loopback IPv4 address or enumeration threw, so
        // callers always get an address string.
        return "127.0.0.1";
    }
}
