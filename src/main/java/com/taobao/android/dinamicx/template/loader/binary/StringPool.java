package com.taobao.android.dinamicx.template.loader.binary;

import com.taobao.android.dinamicx.RenderContext;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * A string table of a binary template: a short string count, then per string a short byte length
 * and that many UTF-8 bytes. Strings are looked up by their index in the table.
 */
public class StringPool {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final List<String> strings = new ArrayList<>();

    /** Reads the table of byteCount bytes at the reader's position; false if it is malformed. */
    public boolean load(int byteCount, BinaryReader reader, RenderContext renderContext) {
        strings.clear();
        if (byteCount == 0) {
            return true;
        }
        int startPos = reader.getPos();
        short count = reader.readShort();
        if (count < 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            short length = reader.readShort();
            if (length < 0 || length > reader.getBuffer().length - reader.getPos()) {
                return false;
            }
            strings.add(new String(reader.getBuffer(), reader.getPos(), length, UTF_8));
            reader.skip(length);
        }
        return reader.getPos() - startPos == byteCount;
    }

    /** The string at the index, or null when there is none. */
    public String getString(long index) {
        if (index < 0 || index >= strings.size()) {
            return null;
        }
        return strings.get((int) index);
    }
}
