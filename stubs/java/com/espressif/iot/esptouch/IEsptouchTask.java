/* Stand-in for EspTouch (Espressif SmartConfig, esptouch module), which no registry here serves and whose other end is the lock, a device: only the members the app calls. */
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    void setPackageBroadcast(boolean broadcast);

    void setEsptouchListener(IEsptouchListener esptouchListener);

    /** Blocks until the devices answered or the task ends; call it off the main thread. */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
