/*
 * Parses one binary stage into string-to-int maps keyed by a long hash. loadMaps reads a short map
 * count, then for each map a long hash, a one-byte entry count and that many pairs of long string
 * id and int value, resolving each id through the StringPool given to the constructor.
 * getStringIntMaps returns the result once loadMaps has run. Any format error adds a monitor
 * record and makes loadMaps return false.
 */
package com.taobao.android.dinamicx.template.loader.binary;

import com.taobao.android.dinamicx.MonitorRecord;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.RenderContext;

import java.util.HashMap;
import java.util.Map;

public class BinaryMapStageLoader {
    private DXLongSparseArray<Map<String, Integer>> stringIntMaps;
    private StringPool stringTable;
    public BinaryMapStageLoader(StringPool stringTable) {
        this.stringTable = stringTable;
    }

    public boolean loadMaps(int byteCount, BinaryReader reader, RenderContext context) {
        // An empty stage succeeds without touching the maps, so getStringIntMaps keeps the result
        // of an earlier call, or null if there was none.
        if (byteCount == 0) {
            return true;
        }

        boolean dataIsOk = true;
        int startPos = reader.getPos();
        short mapCount = reader.readShort();

        if (mapCount < 0) {
            context.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70012));
            return false;
        }
        stringIntMaps = new DXLongSparseArray<Map<String, Integer>>(mapCount);
        for (int i = 0; i < mapCount; i++) {
            long propertyHash = reader.readLong();
            byte lengthOfMap = reader.readByte();
            // readByte is signed, so a length byte of 128 or more reads as negative and fails just
            // like zero; maps already stored by earlier iterations stay in the table.
            if (lengthOfMap <= 0) {
                context.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70011));
                return false;
            }
            Map<String, Integer> mStringIntMap = new HashMap<String, Integer>(lengthOfMap);
            for (int j = 0; j < lengthOfMap; j++) {
                long key = reader.readLong();
                String realKey = stringTable.getString(key);
                int value = reader.readInt();
                mStringIntMap.put(realKey, value);
            }
            stringIntMaps.put(propertyHash, mStringIntMap);
        }

        // the stage must consume exactly the announced number of bytes
        int nowPos = reader.getPos();
        // One map with one entry takes 2+8+1+8+4 = 23 bytes, so only a byteCount of 23 passes for
        // it; the parsed maps stay stored even when this check fails.
        if (nowPos - startPos != byteCount) {
            context.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70011));
            dataIsOk = false;
        }

        return dataIsOk;
    }

    public DXLongSparseArray<Map<String, Integer>> getStringIntMaps() {
        return stringIntMaps;
    }
}
