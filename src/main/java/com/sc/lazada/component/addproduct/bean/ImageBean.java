/*
 * Image entry created from a path; its main-photo and cropped flags start false.
 */
package com.sc.lazada.component.addproduct.bean;

public class ImageBean {
    public String path;
    public boolean mainPhoto = false;
    public boolean isCropped = false;
    public String urlPath;

    public ImageBean(String path) {
        this.path = path;
    }
}
