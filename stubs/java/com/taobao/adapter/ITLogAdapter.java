// Stand-in for the AV player SDK's TLog adapter (the maker's player, not served): where the
// player's log helper writes its lines at each level.
package com.taobao.adapter;

public interface ITLogAdapter {
    void tlogD(String msg);

    void tlogI(String msg);

    void tlogE(String msg);

    void tlogW(String msg);
}
