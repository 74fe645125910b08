/*
 * Paging parameters for the favourite list request, turned into string values for the request map.
 */
package com.taobao.windmill.bundle.network.request.favorlist;

import java.util.HashMap;

import com.taobao.windmill.bundle.network.RequestParams;

public class FavListParams extends RequestParams {

    public String nextIndex;
    /**
     * These defaults of 10 and 1 are always overwritten, because the only constructor assigns both
     * fields.
     */
    public int pageSize = 10;
    public int bizTypeCode = 1;

    public FavListParams(String nextIndex, int pageSize, int bizTypeCode) {
        this.nextIndex = nextIndex;
        this.pageSize = pageSize;
        this.bizTypeCode = bizTypeCode;
    }

    @Override
    public HashMap<String, String> toParamMap() {
        HashMap<String, String> map = new HashMap<>();
        // A bizTypeCode of zero or below leaves biz_type_code out entirely; for example, 0 sends
        // only next_index, page_name and page_size.
        if (bizTypeCode > 0) {
            map.put("biz_type_code", "" + bizTypeCode);
        }
        // nextIndex is put even when null, so a null cursor is stored as a null value.
        map.put("next_index", nextIndex);
        map.put("page_name", "init_process");
        map.put("page_size", "" + pageSize);
        return map;
    }
}
