/*
 * Serializable holder of a name, an image id and a checked flag.
 */
package com.sc.lazada.platform.login.domain;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public int imageId;
    public boolean isChecked;
}
