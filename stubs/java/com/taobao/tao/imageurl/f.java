/*
 * Stand-in for the image strategy library's URL helper (com.taobao.tao.imageurl), which no registry serves:
 * only the image quality levels (nested, mangled name b_2) the app picks from.
 */
package com.taobao.tao.imageurl;

public class f {
    public enum b_2 {
        non, q50, q75, q90
    }
}
