package com.zalnotra.msg.ui.mtop.time;

import java.io.Serializable;

/**
 * The server clock in milliseconds, as text.
 */
public class GetTimeStampData implements Serializable {
    private String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
