package com.taobao.android.dinamicx.template.loader.binary;

import java.nio.ByteBuffer;

/**
 * Reads a binary template buffer in big-endian order from a current position. Reading past the end
 * throws.
 */
public class BinaryReader {
    private byte[] buffer;
    private ByteBuffer data;
    private short version;

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.data = ByteBuffer.wrap(buffer);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getPos() {
        return data.position();
    }

    /** The format version of the page the template was encoded for. */
    public void setVersion(short version) {
        this.version = version;
    }

    public void skip(int count) {
        data.position(data.position() + count);
    }

    /** Moves by count bytes if that stays inside the buffer. */
    public boolean seekBy(int count) {
        return checkLength(data.position() + count);
    }

    /** Moves to pos if it lies inside the buffer (its end included); false leaves the position. */
    public boolean checkLength(int pos) {
        if (pos < 0 || pos > buffer.length) {
            return false;
        }
        data.position(pos);
        return true;
    }

    public byte readByte() {
        return data.get();
    }

    public short readShort() {
        return data.getShort();
    }

    public int readInt() {
        return data.getInt();
    }

    public long readLong() {
        return data.getLong();
    }

    public double readDouble() {
        return data.getDouble();
    }
}
