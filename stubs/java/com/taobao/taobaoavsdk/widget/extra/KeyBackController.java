// Stand-in for the AV player SDK's back-key hub (the maker's player, not served): listeners that
// get a back key of the activity first; dispatchBackKey hands it on until one consumes it.
package com.taobao.taobaoavsdk.widget.extra;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class KeyBackController {

    public interface OnBackKeyListener {
        boolean onBackKeyDown(KeyEvent event);
    }

    private final Activity activity;
    private final List<OnBackKeyListener> listeners = new ArrayList<>();

    public KeyBackController(Activity activity) {
        this.activity = activity;
    }

    public void addListener(OnBackKeyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnBackKeyListener listener) {
        listeners.remove(listener);
    }

    public boolean dispatchBackKey(KeyEvent event) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).onBackKeyDown(event)) {
                return true;
            }
        }
        return false;
    }

    public Activity getActivity() {
        return activity;
    }
}
