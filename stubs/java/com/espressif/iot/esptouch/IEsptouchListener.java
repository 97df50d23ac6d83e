/* Stand-in for EspTouch (Espressif SmartConfig, esptouch module), which no registry here serves: told of each device that was configured. */
package com.espressif.iot.esptouch;

public interface IEsptouchListener {

    void onEsptouchResultAdded(IEsptouchResult result);
}
