/*
 * Extends the Weex input field with hardware key events ("keydown", "keyup"), a barcode-scanner
 * event ("scangunscanned"), a switch that blocks the Enter key, and a windowSoftInputMode
 * attribute that changes how focusing works. Per-event key listeners are stored by event name and
 * run through one combined OnKeyListener on the host EditText. Scanner keys pass through
 * ScanGunKeyEventHelper, which fires the scan event with the full barcode. When
 * windowSoftInputMode is "stateAlwaysHidden", autofocus and focus() request focus directly instead
 * of calling WXInput's versions.
 */
package com.taobao.qianniu.qap.app.weex;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component(lazyload = true)
public class WXQAPInput extends WXInput{

    private ScanGunKeyEventHelper mScanGunKeyEventHelper;
    /**
     * Created with the composite listener on first use; keyed by event name so each event type has
     * at most one listener.
     */
    private ConcurrentHashMap<String, View.OnKeyListener> mKeyListeners;
    /**
     * Only "stateAlwaysHidden" changes behaviour, in setAutofocus and focus(); other values are
     * stored but not used.
     */
    private String windowSoftInputMode;

    public WXQAPInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    public void addEvent(String event) {
        super.addEvent(event);
        TextView impActualView = getHostView();
        // An event added before the host view exists gets no key listener, although super.addEvent
        // has already recorded it.
        if (impActualView == null || TextUtils.isEmpty(event)) {
            return;
        }
        switch (event) {
            case "keydown":
                // 用于硬件键盘监听的自定义事件
                addOnKeyListener("keydown", new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                            Map<String, Object> paramsMap = new HashMap<>(1);
                            paramsMap.put("keycode", keyCode);
                            fireEvent("keydown", paramsMap);
                        }
                        // Returning false leaves the key unconsumed, so the text field still
                        // handles it normally.
                        return false;
                    }
                });
                break;
            case "keyup":
                addOnKeyListener("keyup", new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                            Map<String, Object> paramsMap = new HashMap<>(1);
                            paramsMap.put("keycode", keyCode);
                            fireEvent("keyup", paramsMap);
                        }
                        return false;
                    }
                });
                break;
            case "scangunscanned":
                // The helper is created once and reused if the event is registered again.
                if (mScanGunKeyEventHelper == null) {
                    mScanGunKeyEventHelper = new ScanGunKeyEventHelper(new ScanGunKeyEventHelper.OnScanSuccessListener() {
                        @Override
                        public void onScanSuccess(String barcode) {
                            Map<String, Object> paramsMap = new HashMap<>(1);
                            paramsMap.put("value", barcode);
                            fireEvent("scangunscanned", paramsMap);
                        }
                    });
                }
                addOnKeyListener("scangunscanned", new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Keys from an external device are consumed so raw scanner
                                // characters are not typed into the field; keys from other devices
                                // are left alone.
                                if (ScanGunKeyEventHelper.isExternalDevice(event)) {
                                    if (event != null) {
                                        mScanGunKeyEventHelper.handleKeyEvent(event);
                                    }
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                );
                break;
            default:
                break;
        }
    }

    protected void addOnKeyListener(String event, View.OnKeyListener keyListener) {
        TextView impActualView = getHostView();
        if(impActualView == null || keyListener == null) {
            return;
        }
        if (mKeyListeners == null) {
            mKeyListeners = new ConcurrentHashMap<>();
            // A view has a single OnKeyListener slot, so one dispatcher is installed and it runs
            // every stored listener.
            impActualView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The non-short-circuit & calls every listener, and the key counts as consumed
                    // only if all of them return true. With keydown (false) and scangunscanned
                    // (true) both registered, the result is false and the scanned characters also
                    // reach the field.
                    boolean result = true;
                    for (View.OnKeyListener listener : mKeyListeners.values()) {
                        result = result & listener.onKey(v, keyCode, event);
                    }
                    return result;
                }
            });
        }
        // The first listener stored for a name stays; registering the same event again does not
        // replace it.
        if (mKeyListeners.get(event) == null) {
            mKeyListeners.put(event, keyListener);
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Property names are matched case-insensitively, and a value that cannot be read as a
        // boolean turns Enter blocking on.
        if("preventEnterKey".equalsIgnoreCase(key)){
            setPreventEnterKey(WXUtils.getBoolean(param, true));
            return true;
        }if("windowSoftInputMode".equalsIgnoreCase(key)){
            windowSoftInputMode = WXUtils.getString(param, null);
            return true;
        } else {
            return super.setProperty(key, param);
        }
    }

    protected void setPreventEnterKey(boolean isPreventEnterKey){
        TextView impActualView = getHostView();
        if(impActualView == null){
            return;
        }
        // A new listener is set on every call, so the latest preventEnterKey value wins.
        impActualView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the Done action, or any event with the Enter key code, as
                // handled while blocking is on; with blocking off, every action returns false.
                return isPreventEnterKey && (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
            }
        });
    }

    @Override
    @WXComponentProp(name = "autofocus")
    public void setAutofocus(final boolean autofocus) {
        // Applies only when autofocus is true in "stateAlwaysHidden" mode; autofocus false, or any
        // other mode, goes to WXInput.
        if(TextUtils.equals(windowSoftInputMode, "stateAlwaysHidden") && autofocus) {
            EditText impActualView = getHostView();
            if (impActualView == null) {
                return;
            }
            if(autofocus){
                impActualView.setFocusable(true);
                impActualView.requestFocus();
                impActualView.setFocusableInTouchMode(true);
            }
            return;
        }
        super.setAutofocus(autofocus);
    }
    
    @JSMethod
    @Override
    public void focus() {
        if(!TextUtils.equals(windowSoftInputMode, "stateAlwaysHidden")) {
            super.focus();
            return;
        }
        EditText impActualView = getHostView();
        // Returns early if the field already has focus, so repeat calls do not call ignoreFocus on
        // the parent again.
        if (impActualView == null || impActualView.hasFocus()) {
            return;
        }
        if (getParent() != null) {
            getParent().ignoreFocus();
        }
        impActualView.requestFocus();
        impActualView.setFocusable(true);
        impActualView.setFocusableInTouchMode(true);
    }

}
