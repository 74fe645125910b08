/* Stand-in for the publish (multi-image pick) service of the maker (com.taobao.interact.publish; no registry
 * serves it): a picked image (its file path). */
package com.taobao.interact.publish.service;

import java.io.Serializable;

public class Image implements Serializable {
    private final String imagePath;

    public Image(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
