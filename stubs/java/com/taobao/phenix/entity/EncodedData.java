/*
 * Stand-in for the Phenix image loader (com.taobao.phenix), which no registry serves. Here it does the
 * loading itself: bytes from http(s) (kept in a disk cache under <cache>/phenix), files and assets, decoded
 * with BitmapFactory (down-sampled to the requested size), run through the request's bitmap processors,
 * kept in a memory cache and set on the target view or handed to the listeners on the main thread.
 */
package com.taobao.phenix.entity;

import java.io.InputStream;

/** Undecoded image data: type 1 bytes, type 3 a stream. */
public class EncodedData {
    public static final int TYPE_BYTES = 1;
    public static final int TYPE_STREAM = 3;

    public final int type;
    public final byte[] bytes;
    public final int offset;
    public final int length;
    public final InputStream inputStream;

    public EncodedData(byte[] bytes, int offset, int length) {
        this.type = TYPE_BYTES;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
        this.inputStream = null;
    }

    public EncodedData(InputStream inputStream, int length) {
        this.type = TYPE_STREAM;
        this.bytes = null;
        this.offset = 0;
        this.length = length;
        this.inputStream = inputStream;
    }
}
