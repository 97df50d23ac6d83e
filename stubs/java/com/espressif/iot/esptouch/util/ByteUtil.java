/* Stand-in for EspTouch (Espressif SmartConfig, esptouch module), which no registry here serves: the byte helper the app calls. */
package com.espressif.iot.esptouch.util;

import java.nio.charset.Charset;

public class ByteUtil {

    public static byte[] getBytesByString(String string) {
        return string.getBytes(Charset.forName("UTF-8"));
    }
}
