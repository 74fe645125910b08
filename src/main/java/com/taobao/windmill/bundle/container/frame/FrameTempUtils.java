package com.taobao.windmill.bundle.container.frame;

import android.text.TextUtils;

/**
 * Frame templates of the mini-app shell: the app's frame type string ("default", "priArea",
 * "priTool", "pubArea") and the frame kind used on its home page and on its other pages
 * (the "2" kinds).
 */
public class FrameTempUtils {

    public enum FrameKind {
        Default,
        Default2,
        PriArea,
        PriArea2,
        PriTool,
        PriTool2,
        PubArea,
        PubArea2
    }

    /**
     * The frame kind of a frame type string on the home page or on another page. Unknown types
     * give the default frame.
     */
    public static FrameKind parse(String frameTempType, boolean isHomePage) {
        if ("priArea".equalsIgnoreCase(frameTempType)) {
            return isHomePage ? FrameKind.PriArea : FrameKind.PriArea2;
        } else if ("priTool".equalsIgnoreCase(frameTempType)) {
            return isHomePage ? FrameKind.PriTool : FrameKind.PriTool2;
        } else if ("pubArea".equalsIgnoreCase(frameTempType)) {
            return isHomePage ? FrameKind.PubArea : FrameKind.PubArea2;
        }
        return isHomePage ? FrameKind.Default : FrameKind.Default2;
    }

    public static FrameKind resolveFrameKind(String frameTempType, boolean isHomePage) {
        return parse(frameTempType, isHomePage);
    }

    /**
     * The frame type string of a frame kind.
     */
    public static String toFrameTempType(FrameKind kind) {
        if (kind == null) {
            return "default";
        }
        switch (kind) {
            case PriArea:
            case PriArea2:
                return "priArea";
            case PriTool:
            case PriTool2:
                return "priTool";
            case PubArea:
            case PubArea2:
                return "pubArea";
            default:
                return "default";
        }
    }

    public static String parseFrameTempType(FrameKind kind) {
        return toFrameTempType(kind);
    }

    public static boolean isPri(FrameKind kind) {
        return kind == FrameKind.PriArea || kind == FrameKind.PriArea2
                || kind == FrameKind.PriTool || kind == FrameKind.PriTool2;
    }

    public static boolean isPriFrameTemp(FrameKind kind) {
        return isPri(kind);
    }

    public static boolean isPubKind(FrameKind kind) {
        return kind == FrameKind.PubArea || kind == FrameKind.PubArea2;
    }

    public static boolean isPubFrame(FrameKind kind) {
        return isPubKind(kind);
    }

    /**
     * Frames with their own (coloured) bar: the private and public area frames.
     */
    public static boolean isSpecialFrame(FrameKind kind) {
        return kind != null && kind != FrameKind.Default && kind != FrameKind.Default2;
    }

}
