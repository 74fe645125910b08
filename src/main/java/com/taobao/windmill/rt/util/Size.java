/*
 * Immutable width-and-height pair that compares by value. Equality and hashing depend only on the
 * two ints, and toString renders a pair as, for example, 640x480.
 */
package com.taobao.windmill.rt.util;

public final class Size {
    private final int mWidth;
    private final int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size other = (Size) obj;
            return mWidth == other.mWidth && mHeight == other.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    private static NumberFormatException invalidSizeException(String s) {
        throw new NumberFormatException("Invalid Size: \"" + s + "\"");
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before the XOR with height, so swapped pairs hash apart:
        // Size(1,2) gives 65536^2 = 65538, while Size(2,1) gives 131072^1 = 131073.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }
}
