/*
 * Skips a BinaryReader forward by seekCnt and records the reader's position afterwards, logging an
 * error when the seek fails.
 */
package com.taobao.android.dinamicx.template.loader.binary;

import android.util.Log;

public class BinarySeekHelper {
    private static final String TAG = "UiCodeLoader_TMTEST";
    private int position;

    public boolean seekBy(String hash, int seekCnt, BinaryReader reader){
        boolean seek = true;
        if(!reader.seekBy(seekCnt)){
            Log.e(TAG, "seekBy error:"+seekCnt);
            seek = false;
        }
        // The position is recorded even when the seek fails.
        this.position = reader.getPos();
        return seek;
    }

    public int getPosition() {
        return position;
    }
}
