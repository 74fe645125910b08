package com.sc.lazada.alisdk.qap.module.xpopup.enums;

/**
 * Kind of popup.
 */
public enum PopupType {
    Center, Bottom, AttachView, ImageViewer
}
