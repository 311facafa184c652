package com.beldetec.playertitle.lib.core;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network facts of this machine.
 */
public class NetUtil {

    /**
     * @return the hardware address of the first interface that has one ("AA-BB-..."), or "" when
     * none has
     */
    public static String getLocalMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    text.append(text.length() == 0 ? "" : "-").append(String.format("%02X", b));
                }
                return text.toString();
            }
        } catch (SocketException ignored) {
            // no interface could be read
        }
        return "";
    }
}
