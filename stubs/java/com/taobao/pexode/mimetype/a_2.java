/*
 * Stand-in for the Pexode decoder (com.taobao.pexode), which no registry serves; images here are decoded
 * with BitmapFactory, which handles JPEG, PNG, GIF (first frame) and WebP, so every format is reported
 * supported. Mangled names (a, d, mimetype.a_2) are the ones the app calls.
 */
package com.taobao.pexode.mimetype;

/** Image types (cJL WebP, cJM WebP with alpha). */
public class a_2 {
    public static final a_2 cJL = new a_2("WEBP");
    public static final a_2 cJM = new a_2("WEBP_A");

    private final String name;

    private a_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
