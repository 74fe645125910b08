/* Stand-in for WindVane's blow (microphone) sensor: no microphone here, so start/stop send no messages. */
package android.taobao.windvane.jsbridge.api;

import android.os.Handler;

public class BlowSensor {
    private final Handler handler;
    private boolean running;

    public BlowSensor(Handler handler) {
        this.handler = handler;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
