/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): a picked image (its file path). */
package com.taobao.android.pissarro.external;

import java.io.Serializable;

public class Image implements Serializable {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
