/* Stand-in for EspTouch (Espressif SmartConfig, esptouch module), which no registry here serves and whose other end is the lock, a device.
 * No device answers on this machine: executeForResults waits a short while (or until interrupt()) and then reports
 * one result that is not successful, or a cancelled one after interrupt(), as the library does when nothing answers. */
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private static final long WAIT_MILLIS = 3000;

    private final Object lock = new Object();
    private boolean interrupted;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        // No packets are sent from here, by broadcast or otherwise.
    }

    @Override
    public void setEsptouchListener(IEsptouchListener esptouchListener) {
        // The listener hears of each configured device; no device is ever configured here.
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        synchronized (lock) {
            long left;
            while (!interrupted && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            List<IEsptouchResult> results = new ArrayList<>();
            results.add(new Result(interrupted));
            return results;
        }
    }

    @Override
    public void interrupt() {
        synchronized (lock) {
            interrupted = true;
            lock.notifyAll();
        }
    }

    /** A result for which no device answered. */
    private static class Result implements IEsptouchResult {
        private final boolean cancelled;

        Result(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isSuc() {
            return false;
        }

        @Override
        public String getBssid() {
            return null;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return null;
        }
    }
}
