/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): what went wrong while creating or rendering (the messages in bPH). */
package com.taobao.android.dinamicx;

import java.util.ArrayList;
import java.util.List;

public class DXError {
    public final List<String> bPH = new ArrayList<>();

    public DXError(String message) {
        bPH.add(message);
    }
}
