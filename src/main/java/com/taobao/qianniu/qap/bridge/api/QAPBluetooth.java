/*
 * Exposes Bluetooth operations to pages, forwarding almost every call to the BluetoothManager
 * singleton on the UI thread. open is the only method that uses the adapter directly: when
 * Bluetooth is off it asks the user to enable it through an activity result keyed by
 * openBluetooth, and onActivityResult finishes the open once the user agrees. open, startDiscovery
 * and connect also pass the page's plugin id and so need a page context; without one they answer
 * with a shared failure reply.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QapLogUtils;

public class QAPBluetooth extends BridgePlugin {

    private static final String TAG = "QAPBluetooth";

    /**
     * Looked up again on every open call and read only by open.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request key stored through saveRequest when the enable prompt starts and matched again in
     * onActivityResult.
     */
    public final static String OPEN_BLUETOOTH = "openBluetooth";
    public final static String QAP_SUCCESS = "QAP_SUCCESS";
    /**
     * Code sent when the user declines enabling Bluetooth; its value differs from the literal
     * QAP_FAILED text that adapterNotAvailableCallback sends.
     */
    public final static String QAP_FAILED = "QAP_FAILURE";

    /**
     * 打开蓝牙；未开启时请求用户开启，已开启时直接交给蓝牙管理处理
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void open(String params, final CallbackContext callbackContext) {
        // getDefaultAdapter returns null on a device without Bluetooth, which ends the call with
        // the failure reply.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            adapterNotAvailableCallback(callbackContext);
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            // The enable prompt needs an Activity to start it for a result; any other context gets
            // the failure reply instead.
            if (getRealContext() instanceof Activity) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) getRealContext()).startActivityForResult(enableBtIntent, saveRequest(OPEN_BLUETOOTH));
            } else {
                adapterNotAvailableCallback(callbackContext);
            }
        } else {
            // Bluetooth is already on, so open2 receives the plugin id, context and the page's
            // params straight away.
            if (getPageContext() != null) {
                BluetoothManager.getInstance().open2(getPageContext().getPluginId(), getRealContext(), params, callbackContext);
            } else {
                QapLogUtils.error(TAG, "open: ");
                adapterNotAvailableCallback(callbackContext);
            }
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void close(String params, final CallbackContext callbackContext) {
        // Forwarded without any page context check, unlike open, startDiscovery and connect.
        BluetoothManager.getInstance().close(getRealContext(), params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getState(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().getState(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void startDiscovery(String params, final CallbackContext callbackContext) {
        // The plugin id comes from the page context, so a call without one fails here instead of
        // being forwarded.
        if (getPageContext() != null) {
            BluetoothManager.getInstance().startDiscovery2(getRealContext(), params, callbackContext, getPageContext().getPluginId());
        } else {
            QapLogUtils.error(TAG, "startDiscovery: ");
            adapterNotAvailableCallback(callbackContext);
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void stopDiscovery(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().stopDiscovery(getRealContext(), params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getDevices(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().getDevices(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void connect(String params, final CallbackContext callbackContext) {
        if (getPageContext() != null) {
            BluetoothManager.getInstance().connect2(getRealContext(), params, callbackContext, getPageContext().getPluginId());
        } else {
            QapLogUtils.error(TAG, "connect: ");
            adapterNotAvailableCallback(callbackContext);
        }
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void disconnect(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().disconnect2(getRealContext(), params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getServices(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().getServices(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void getCharacteristics(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().getCharacteristics(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void readCharacteristic(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().readCharacteristic(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void writeCharacteristic(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().writeCharacteristic(params, callbackContext);
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void setCharacteristicNotify(String params, final CallbackContext callbackContext) {
        BluetoothManager.getInstance().setCharacteristicNotify(params, callbackContext);
    }

    @Override
    public void onActivityResult(final CallbackContext callbackContext, String requestKey, int r, int r1, Intent data) {
        super.onActivityResult(callbackContext, requestKey, r, r1, data);

        if (OPEN_BLUETOOTH.equals(requestKey)) {

            // r1 is the result code; only RESULT_OK with a live page context continues, and open2
            // gets null params because those given to open are not kept across the prompt.
            if (r1 == Activity.RESULT_OK && getPageContext() != null) {
                BluetoothManager.getInstance().open2(getPageContext().getPluginId(), getRealContext(), null, callbackContext);
            } else {
                BridgeResult bridgeResult = new BridgeResult();
                bridgeResult.setErrorCode(QAP_FAILED);
                bridgeResult.setData("");
                bridgeResult.setErrorMsg("bluetooth open failed");
                callbackContext.onResponse(bridgeResult);
            }
        }
    }

    /**
     * Shared by the missing-adapter, non-Activity-context and missing-page-context paths, so its
     * message covers every one of these causes.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_FAILED");
        result.setErrorMsg("adapter not available or no page context");
        callbackContext.onResponse(result);
    }
}
