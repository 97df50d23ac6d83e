/* Stand-in for EspTouch (Espressif SmartConfig, esptouch module), which no registry here serves: the outcome of a configuration. */
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
