/*
 * Wraps the Android Bluetooth Low Energy API in one process-wide singleton. A bridge drives it
 * with JSON argument strings and gets answers through CallbackContext: success results go to
 * onRequest and failures mostly to onResponse. The calls run in order: open2 fetches the adapter,
 * startDiscovery2 fills discoveredDevices, and connect2 opens a GATT client to an address from
 * that map; only then do getServices, getCharacteristics, readCharacteristic, writeCharacteristic
 * and setCharacteristicNotify have a connection to use. LeScanListener and GattCallback post their
 * work to the main looper and complete the one pending callback held for each kind of operation.
 * State changes also go out as local broadcasts, either global ones or ones addressed to the
 * plugin that owns the session.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * qap bluetooth manager
 */
public class BluetoothManager {

    /**
     * Log tag passed to the QapLogUtils calls that take one.
     */
    private static final String TAG = "QAPBluetoothManager";

    // res constants
    public static final String QAP_SUCCESS = "QAP_SUCCESS";
    /**
     * Error code placed in failure replies built with this constant; its text is QAP_FAILURE.
     */
    public static final String QAP_FAILED = "QAP_FAILURE";

    // broadcast events
    public final static String ACTION_GATT_CONNECTED = "com.qap.bluetooth.le.ACTION_GATT_CONNECTED";
    /**
     * These action strings are never put into an Intent here; they only pick a branch in
     * resolveBLEAction (connected, disconnected, services discovered) or in
     * resolveCharacteristicAction (changed, data available, write success).
     */
    public final static String ACTION_GATT_DISCONNECTED = "com.qap.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.qap.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public final static String ACTION_GATT_CHARACTERISTICS_CHANGED = "com.qap.bluetooth.le.ACTION_GATT_CHARACTERISTICS_CHANGED";
    public final static String ACTION_DATA_AVAILABLE = "com.qap.bluetooth.le.ACTION_DATA_AVAILABLE";
    public final static String ACTION_DATA_WRITE_SUCCESS = "com.qap.bluetooth.le.ACTION_DATA_WRITE_SUCCESS";
    public final static String EXTRA_DATA = "com.qap.bluetooth.le.EXTRA_DATA";
    public final static String OPEN_BLUETOOTH = "openBluetooth";
    /**
     * Compared with the newState that BluetoothGattCallback.onConnectionStateChange delivers; 0
     * and 2 equal the platform's BluetoothProfile disconnected and connected values.
     */
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    /**
     * Created eagerly, so every bridge call from every plugin shares the adapter, scan, GATT
     * connection and pending callbacks held below, and only one device session exists at a time.
     */
    private static final BluetoothManager INSTANCE = new BluetoothManager();

    /**
     * Null until open2 finds an adapter and null again after releaseResources; most entry points
     * test it and answer through adapterNotAvailableCallback when it is missing.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Scan results keyed by device address, so a device seen many times is stored once with the
     * RSSI of its first sighting. connect2 looks devices up only here, so a device can be
     * connected only after the current scan has found it.
     */
    private HashMap<String, BluetoothDeviceInfo> discoveredDevices = new HashMap<>();
    /**
     * Handler on the main looper; every scan and GATT callback is re-posted through it before
     * touching the fields below, and the delayed connect retries are scheduled on it too.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The single GATT client. It is replaced on each connect, and closed and set to null on a
     * disconnected event or on release.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Records whether this class started an LE scan; state replies report it together with the
     * adapter's isDiscovering().
     */
    private boolean discovering = false;

    /**
     * Typed as Object so the field declaration does not name BluetoothAdapter.LeScanCallback; each
     * use casts it, and every such cast sits behind an API 18 check. startDiscovery2 creates it
     * once and reuses it until releaseResources drops it.
     */
    private Object leScanCallback;
    /**
     * Created lazily by doConnect2 and reused for every reconnect; it keeps the Context and
     * pluginId of the first connect after a release.
     */
    private BluetoothGattCallback gattCallback;
    /**
     * Device picked by connect2. It supplies the device JSON for connection events and is the
     * target of the 133 retries; it is cleared when a disconnect is reported or on close.
     */
    private BluetoothDeviceInfo connectedDevice;
    /**
     * Receiver for system adapter on/off broadcasts; registered on the first open2 after a release
     * and unregistered in releaseResources.
     */
    private StateChangeReceiver stateReceiver;

    /**
     * Pending one-shot callbacks, one per operation kind. Each is set when an operation starts,
     * then answered and set to null by the matching GATT result. A second request of the same kind
     * made before the first completes replaces the stored callback.
     */
    private CallbackContext servicesCallback;
    private CallbackContext disconnectCallback;
    private CallbackContext readCallback;
    private CallbackContext writeCallback;
    /**
     * The connect request in flight and its retry count; set by doConnect2 and cleared once the
     * connection succeeds or finally fails.
     */
    private ConnectAttempt connectAttempt;

    /**
     * Plugin that owns the current session. open2 from a different plugin tears the session down
     * first, and releaseForPlugin acts only for this owner.
     */
    private String pluginId;

    public static BluetoothManager getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to reach the shared state.
     */
    private BluetoothManager() {

    }

    /**
     * Binds the session to pluginId and obtains the default adapter. When the caller differs from
     * the recorded owner, that owner's scan, connection and receiver are released first;
     * TextUtils.equals treats two nulls as equal, so a null pluginId repeated does not release
     * anything. The new pluginId is recorded even when no adapter exists and the reply is a
     * failure.
     */
    public void open2(String pluginId, Context mContext, String param, CallbackContext callbackContext) {
        if(!TextUtils.equals(this.pluginId, pluginId)){
            releaseResources(mContext);
            this.pluginId = pluginId;
        }
        // Only the first open after a release does the setup below; a repeat open by the same
        // plugin skips straight to the success reply.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                adapterNotAvailableCallback(callbackContext);
                return;
            }
            // The receiver and the first state event are produced only on this first-open path.
            registerStateReceiver(mContext);
            JSONObject result = new JSONObject();
            result.put("available", true);
            result.put("discovering", false);
            result.put("event", "BluetoothStateChange");
            // available is sent as true here without reading isEnabled(), whereas getState reports
            // isEnabled().
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", result);
        }
        BridgeResult br = new BridgeResult();
        br.setData("");
        br.setErrorMsg("");
        br.setErrorCode(QAP_SUCCESS);
        // Success replies go out through onRequest; failure replies here go through onResponse.
        callbackContext.onRequest(br);
    }

    /**
     * Ends the whole session: stops the scan, closes the GATT, unregisters the receiver and
     * forgets the adapter, then replies success. It then broadcasts available=false and, if a
     * device was chosen, a disconnected event for it. Closing when no adapter is held also
     * succeeds, with a message.
     */
    @QAPPluginAnno
    public void close(Context mContext, String arguments, CallbackContext callbackContext) {

        if (mBluetoothAdapter != null) {
            // connectedDevice survives releaseResources, which is why it can still be reported
            // below.
            releaseResources(mContext);
            if (callbackContext != null) {
                BridgeResult result = new BridgeResult();
                result.setData("");
                result.setErrorCode(QAP_SUCCESS);
                callbackContext.onRequest(result);
            }
            JSONObject res = new JSONObject();
            res.put("available", false);
            res.put("discovering", false);
            res.put("event", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", res);
            // The connection event is built here directly instead of coming from a GATT callback.
            // connectedDevice is then cleared, so resolveBLEAction, which needs it non-null, will
            // not report the same device again.
            if (connectedDevice != null) {
                res = new JSONObject();
                res.put("connected", false);
                res.put("event", "BluetoothConnectionChange");
                JSONObject device = new JSONObject();
                device.put("uuid", connectedDevice.device.getAddress());
                device.put("name", connectedDevice.device.getName());
                device.put("type", "peripheral");
                device.put("rssi", connectedDevice.rssi);
                res.put("device", device);
                sendGlobalEventBroadcast(mContext, "BluetoothConnectionChange", res);
                connectedDevice = null;
            }
        } else {
            if (callbackContext != null) {
                BridgeResult result = new BridgeResult();
                result.setData("");
                result.setErrorMsg("bluetooth already closed");
                result.setErrorCode(QAP_SUCCESS);
                callbackContext.onRequest(result);
            }
        }
    }

    /**
     * Tears session state down in order. The scan is stopped while the adapter reference still
     * exists, then the adapter and the discovered devices are dropped, the GATT is disconnected
     * and closed, the listener and callback objects are forgotten, and the receiver is
     * unregistered. Pending operation callbacks, connectAttempt, connectedDevice and pluginId are
     * left unchanged.
     */
    private void releaseResources(Context mContext) {
        // The scan is stopped if either the adapter reports discovery or this class started a
        // scan; stopLeScan exists only from API 18.
        if (mBluetoothAdapter != null && (mBluetoothAdapter.isDiscovering() || discovering) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) leScanCallback);
        }
        mBluetoothAdapter = null;
        discovering = false;
        discoveredDevices.clear();
        if (mBluetoothGatt != null) {
            // Below API 18 the GATT methods cannot be called, so only the reference is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
            }
            mBluetoothGatt = null;
        }

        // Dropping the listener and callback makes the next startDiscovery2 and doConnect2 build
        // new ones carrying the next caller's Context and pluginId.
        if (leScanCallback != null) {
            leScanCallback = null;
        }

        if (gattCallback != null) {
            gattCallback = null;
        }

        unregisterStateReceiver(mContext);
    }

    /**
     * Unregisters the adapter-state receiver. The reference is cleared even when
     * unregisterReceiver throws (it throws IllegalArgumentException for a receiver that Context
     * does not hold), so a later open2 registers afresh.
     */
    private void unregisterStateReceiver(Context mContext) {
        if (stateReceiver != null) {
            try {
                mContext.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            } catch (Exception e) {
                QapLogUtils.error(TAG, "unregisterBluetoothStateChangedReceiver: ", e);
                stateReceiver = null;
            }
        }
    }

    /**
     * Answers at once with available and discovering. With no adapter held, both are false and the
     * reply is still a success, unlike the other entry points, which fail without an adapter.
     */
    public void getState(String arguments, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null) {
            JSONObject result = new JSONObject();
            result.put("available", mBluetoothAdapter.isEnabled());
            // True if either the adapter reports discovery or this class has an LE scan running.
            result.put("discovering", mBluetoothAdapter.isDiscovering() || discovering);
            BridgeResult br = new BridgeResult();
            br.setErrorCode(QAP_SUCCESS);
            br.setData(result);
            br.setErrorMsg("");
            callbackContext.onRequest(br);
        } else {
            JSONObject result = new JSONObject();
            result.put("available", false);
            result.put("discovering", false);
            BridgeResult br = new BridgeResult();
            br.setErrorCode(QAP_SUCCESS);
            br.setData(result);
            br.setErrorMsg("");
            callbackContext.onRequest(br);
        }
    }

    /**
     * Starts an LE scan, optionally filtered by the service UUID strings in the services array of
     * the JSON arguments. Found devices are reported one at a time to the given plugin by
     * LeScanListener. On success it replies, sets discovering and broadcasts a state change. If
     * startLeScan returns false the reply is a failure and no event is sent.
     */
    @QAPPluginAnno
    public void startDiscovery2(Context mContext, String arguments, final CallbackContext callbackContext, final String pluginId) {
        if (mBluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Cleared before the UUIDs are checked, so even a rejected call forgets earlier
            // results, and getDevices and connect2 see only devices found after this call.
            discoveredDevices.clear();
            // Example arguments: {"services":["<uuid>", "<uuid>"]} limit the scan to those
            // services; a missing or empty array scans for every device.
            JSONObject params = JSONObject.parseObject(arguments);
            JSONArray uuids = params.getJSONArray("services");
            // The listener is built once and keeps the Context and pluginId of the first scan
            // until releaseResources drops it.
            if (leScanCallback == null) {
                leScanCallback = new LeScanListener(mContext, pluginId);
            }
            boolean res;
            if (uuids != null && uuids.size() > 0) {
                UUID[] serviceIds = new UUID[uuids.size()];
                // Every entry is parsed before the scan starts; one malformed UUID aborts with a
                // failure reply naming it, and no scan is started.
                for (int i = 0; i < uuids.size(); i++) {
                    try {
                        serviceIds[i] = UUID.fromString(uuids.getString(i));
                    } catch (IllegalArgumentException e) {
                        replyFailure(callbackContext, "invalid service uuid " + uuids.getString(i));
                        return;
                    }
                }
                // With filters, only devices advertising one of the listed services are reported
                // to the listener.
                res = mBluetoothAdapter.startLeScan(serviceIds, (BluetoothAdapter.LeScanCallback) leScanCallback);
            } else {
                res = mBluetoothAdapter.startLeScan((BluetoothAdapter.LeScanCallback) leScanCallback);
            }

            // The boolean from startLeScan decides the reply; the state broadcast goes out only
            // after a successful start.
            if (res) {
                discovering = true;
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_SUCCESS);
                result.setErrorMsg("");
                result.setData("");
                callbackContext.onRequest(result);
                JSONObject res_event = new JSONObject();
                res_event.put("available", true);
                res_event.put("discovering", true);
                res_event.put("event", "BluetoothStateChange");
                sendGlobalEventBroadcast(mContext, "BluetoothStateChange", res_event);
            } else {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_FAILED);
                result.setErrorMsg("start discovery failed");
                result.setData("");
                callbackContext.onResponse(result);
            }
        } else {
            adapterNotAvailableCallback(callbackContext);
        }
    }

    /**
     * Stops the scan started with the stored listener and reports discovering=false. Branch order
     * matters: with no listener the caller gets 'call startDiscovery() first' even if the adapter
     * is also missing, and adapterNotAvailableCallback is reached only when a listener exists but
     * no adapter is held.
     */
    public void stopDiscovery(Context mContext, String arguments, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null && leScanCallback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) leScanCallback);
            }
            // The listener is kept, so getDevices keeps returning the stopped scan's results and a
            // later startDiscovery2 reuses it.
            discovering = false;
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_SUCCESS);
            result.setErrorMsg("");
            result.setData("");
            callbackContext.onRequest(result);
            JSONObject res_event = new JSONObject();
            res_event.put("available", true);
            res_event.put("discovering", false);
            res_event.put("event", "BluetoothStateChange");
            sendGlobalEventBroadcast(mContext, "BluetoothStateChange", res_event);
        } else if (leScanCallback == null) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_FAILED);
            result.setErrorMsg("call startDiscovery() first");
            result.setData("");
            callbackContext.onResponse(result);
        } else {
            adapterNotAvailableCallback(callbackContext);
        }
    }

    /**
     * Lists every device collected since the last startDiscovery2, in HashMap iteration order,
     * which is not discovery order. It requires a listener, so it fails before the first scan even
     * when open2 succeeded.
     */
    @QAPPluginAnno
    public void getDevices(String arguments, CallbackContext callbackContext) {
        if (mBluetoothAdapter != null && leScanCallback != null) {
            JSONArray devices = new JSONArray();
            for (BluetoothDeviceInfo deviceInfo : discoveredDevices.values()) {
                JSONObject device = new JSONObject();
                device.put("uuid", deviceInfo.device.getAddress());
                device.put("name", deviceInfo.device.getName());
                device.put("type", "peripheral");
                device.put("rssi", deviceInfo.rssi);
                // advertisData carries the address, the same value as uuid; the scan record bytes
                // are not stored.
                device.put("advertisData", deviceInfo.device.getAddress());
                devices.add(device);
            }
            JSONObject result = new JSONObject();
            result.put("devices", devices);
            BridgeResult br = new BridgeResult();
            br.setErrorCode(QAP_SUCCESS);
            br.setErrorMsg("");
            br.setData(result);
            callbackContext.onRequest(br);
        } else {
            adapterNotAvailableCallback(callbackContext);
        }
    }

    /**
     * Finds the device whose address equals the uuid argument in discoveredDevices and hands it to
     * doConnect2. The final reply comes later from the GATT callback. The lookup fails with
     * 'device not found 1' when nothing was scanned and with 'device not found 2' when the address
     * is not in the results.
     */
    public void connect2(Context mContext, String arguments, CallbackContext callbackContext, String pluginId) {
        QapLogUtils.debug(TAG, "connect() called with: mContext = [" + mContext + "], param = [" + arguments + "], callbackContext = [" + callbackContext + "], pluginId = [" + pluginId + "]");
        if (mBluetoothAdapter != null) {
            JSONObject params = JSONObject.parseObject(arguments);
            // Despite its key, this value is a device address as given by getDevices or the scan
            // events, not a service UUID.
            String uuid = params.getString("uuid");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (discoveredDevices != null && !discoveredDevices.isEmpty()) {
                    for (BluetoothDeviceInfo deviceInfo : discoveredDevices.values()) {
                        if (TextUtils.equals(uuid, deviceInfo.device.getAddress())) {
                            // Chosen before the connection exists, so connection events and 133
                            // retries can name this device.
                            this.connectedDevice = deviceInfo;
                            doConnect2(mContext, callbackContext, deviceInfo, pluginId);
                            return;
                        }
                    }
                    BridgeResult br = new BridgeResult();
                    br.setErrorCode(QAP_FAILED);
                    br.setErrorMsg("device not found 2");
                    callbackContext.onResponse(br);
                    // A failed lookup also clears a device chosen by an earlier connect2, so later
                    // events no longer name it.
                    this.connectedDevice = null;
                } else {
                    BridgeResult br = new BridgeResult();
                    br.setErrorCode(QAP_FAILED);
                    br.setErrorMsg("device not found 1");
                    callbackContext.onResponse(br);
                    this.connectedDevice = null;
                }
            } else {
                BridgeResult br = new BridgeResult();
                br.setErrorCode(QAP_FAILED);
                br.setErrorMsg("android api not support , current api is " + Build.VERSION.SDK_INT);
                callbackContext.onResponse(br);
                this.connectedDevice = null;
            }
        } else {
            adapterNotAvailableCallback(callbackContext);
        }
    }

    /**
     * Opens a GATT connection to the chosen device, closing any previous client first so only one
     * is held. The callback to answer is stored in connectAttempt and answered later by
     * onConnectionStateChange through resolveBLEAction. Only a failure to create the client at all
     * is answered here. autoConnect is false, so the platform makes a direct connection attempt.
     */
    private void doConnect2(Context mContext, CallbackContext callbackContext, BluetoothDeviceInfo bluetoothDevice, String pluginId) {
        QapLogUtils.debug(TAG, "doConnect() called with: mContext = [" + mContext + "], callbackContext = [" + callbackContext + "], bluetoothDevice = [" + bluetoothDevice + "], pluginId = [" + pluginId + "]");
        // GattCallback exists only from API 18, so on older releases gattCallback stays null and
        // the final else answers a failure.
        if (gattCallback == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            gattCallback = new GattCallback(mContext, pluginId);
        }
        if (gattCallback != null) {
            // An attempt left from an earlier call keeps its retryTimes and only its callback is
            // replaced; the 133 retry path depends on this when it calls back in here.
            if (this.connectAttempt == null) {
                this.connectAttempt = new ConnectAttempt(callbackContext);
            } else {
                connectAttempt.callback = callbackContext;
            }
            // The old client is disconnected and closed before the new one opens, so two GATT
            // clients are never held at once.
            if (mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mBluetoothGatt.disconnect();
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
            QapLogUtils.debug(TAG, "doConnect: " + bluetoothDevice.device.getAddress());
            // From API 23 connectGatt takes a transport argument; TRANSPORT_LE asks for an LE link
            // even for devices that also support classic Bluetooth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// connect over LE transport
                mBluetoothGatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// LE transport through reflection
                Method connectGattMethod = null;
                try {
                    // The transport overload is not public in the SDK before API 23, so it is
                    // looked up by its parameter types.
                    connectGattMethod = bluetoothDevice.device.getClass().getMethod("connectGatt", Context.class, boolean.class, BluetoothGattCallback.class, int.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                try {
                    mBluetoothGatt = (BluetoothGatt) connectGattMethod.invoke(bluetoothDevice.device, mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                } catch (IllegalAccessException e) {
                    mBluetoothGatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
                    QapLogUtils.error(TAG, "doConnect: ", e);
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    mBluetoothGatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
                    e.printStackTrace();
                    QapLogUtils.error(TAG, "doConnect: ", e);
                } catch (InvocationTargetException e) {
                    mBluetoothGatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
                    e.printStackTrace();
                    QapLogUtils.error(TAG, "doConnect: ", e);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {// plain connect
                mBluetoothGatt = bluetoothDevice.device.connectGatt(mContext, false, gattCallback);
            } else {// low api not supported
                mBluetoothGatt = null;
                BridgeResult br = new BridgeResult();
                br.setErrorCode(QAP_FAILED);
                br.setErrorMsg("connect required api level 18 ,but current is " + Build.VERSION.SDK_INT);
                callbackContext.onResponse(br);
                this.connectAttempt = null;
                return;
            }

            // A null client means no connection attempt was started; the attempt is cleared so the
            // next connect starts with zero retries.
            if (mBluetoothGatt == null) {
                BridgeResult br = new BridgeResult();
                br.setErrorCode(QAP_FAILED);
                br.setErrorMsg("device connect failed");
                callbackContext.onResponse(br);
                this.connectAttempt = null;
            }

        } else {
            BridgeResult br = new BridgeResult();
            br.setErrorCode(QAP_FAILED);
            br.setErrorMsg("device connect failed");
            callbackContext.onResponse(br);
            this.connectAttempt = null;
        }
    }

    /**
     * Asks for a disconnect and answers later. The callback waits in disconnectCallback until
     * resolveBLEAction sees the disconnected state. With no chosen device, or a device but no GATT
     * client, it replies success at once.
     */
    public void disconnect2(Context context, String arguments, CallbackContext callbackContext) {
        QapLogUtils.debug(TAG, "disconnect() called with: context = [" + context + "], param = [" + arguments + "], callbackContext = [" + callbackContext + "]");
        if (connectedDevice == null) {
            BridgeResult br = new BridgeResult();
            br.setErrorCode(QAP_SUCCESS);
            br.setErrorMsg("already disconnect or  not connected");
            callbackContext.onRequest(br);
        } else {
            // The device stays chosen until the disconnected state arrives; resolveBLEAction then
            // clears it and answers the stored callback.
            if (mBluetoothGatt != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    disconnectCallback = callbackContext;
                    mBluetoothGatt.disconnect();
                } else {
                    mBluetoothGatt = null;
                }
            } else {
                BridgeResult br = new BridgeResult();
                br.setErrorCode(QAP_SUCCESS);
                callbackContext.onRequest(br);
            }
        }
    }

    /**
     * Starts service discovery and stores the callback in servicesCallback; onServicesDiscovered
     * answers it with replyWithServices and also broadcasts services and characteristics to the
     * plugin. Only a false return from discoverServices is answered here.
     */
    public void getServices(String arguments, CallbackContext callbackContext) {
        QapLogUtils.debug(TAG, "getServices() called with: param = [" + arguments + "], callbackContext = [" + callbackContext + "]");
        if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_FAILED);
            result.setErrorMsg("cannot get services with no connection ");
            callbackContext.onResponse(result);
        } else {
            // Stored before discoverServices starts, so the asynchronous result can find it.
            this.servicesCallback = callbackContext;
            if (!mBluetoothGatt.discoverServices()) {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_FAILED);
                result.setErrorMsg("getServiceFailed ");
                callbackContext.onResponse(result);
            }
        }
    }


    /**
     * Builds {"services":[{uuid,type,isPrimary}]} from the services the GATT cached after
     * discovery. isPrimary tests getType() == 0, the value of SERVICE_TYPE_PRIMARY. Its only
     * caller, onServicesDiscovered, has already checked mBluetoothGatt, so the client is non-null
     * here.
     */
    private void replyWithServices(CallbackContext callbackContext) {
        JSONObject res = new JSONObject();
        JSONArray arr = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            for (BluetoothGattService service : services) {
                JSONObject tmp = new JSONObject();
                tmp.put("uuid", service.getUuid().toString());
                tmp.put("type", "service");
                tmp.put("isPrimary", service.getType() == 0);
                arr.add(tmp);
            }
        }
        res.put("services", arr);
        BridgeResult result = new BridgeResult();
        result.setErrorCode(QAP_SUCCESS);
        result.setData(res);
        callbackContext.onRequest(result);
    }

    /**
     * Answers at once from the service list cached by the last discovery, so it returns an empty
     * array until getServices or another discovery has run. Without a serviceId it flattens the
     * characteristics of all services, each tagged with its service. With one, it lists only that
     * service's characteristics, and a malformed or unknown UUID gets 'can not find service'.
     */
    public void getCharacteristics(String arguments, CallbackContext callbackContext) {
        QapLogUtils.debug(TAG, "getCharacteristics() called with: param = [" + arguments + "], callbackContext = [" + callbackContext + "]");
        JSONObject serviceMap = JSONObject.parseObject(arguments);
        String serviceId = null;
        if(serviceMap.containsKey("serviceId")){
            serviceId = serviceMap.getString("serviceId");
        }

        if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_FAILED);
            result.setErrorMsg("cannot get services with no connection ");
            callbackContext.onResponse(result);
        } else {
            JSONObject res = new JSONObject();
            JSONArray arr = new JSONArray();
            // A missing or empty serviceId selects the listing for all services.
            if(TextUtils.isEmpty(serviceId)){
                for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        JSONObject tmp = new JSONObject();
                        tmp.put("uuid", characteristic.getUuid().toString());
                        tmp.put("type", "characteristic");
                        // Each flag is a bit test on getProperties(), and writable covers both
                        // write and write-without-response. Example: properties 0x0A (READ 0x02 |
                        // WRITE 0x08) give readable and writable true, notifiable and broadcast
                        // false.
                        tmp.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                        tmp.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                        tmp.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                        tmp.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                        JSONObject serviceJson = new JSONObject();
                        serviceJson.put("uuid", service.getUuid().toString());
                        serviceJson.put("type", "service");
                        serviceJson.put("isPrimary", service.getType() == 0);
                        tmp.put("service", serviceJson);
                        arr.add(tmp);
                    }
                }
            }else {
                BluetoothGattService targetService = null;
                try {
                    // UUID.fromString throws on malformed text; the exception is logged and
                    // treated like a missing service, so the reply below covers both cases.
                    targetService = mBluetoothGatt.getService(UUID.fromString(serviceId));
                } catch (IllegalArgumentException e) {
                    QapLogUtils.error(TAG, "getCharacteristics: ", e);
                }
                if (targetService == null) {
                    replyFailure(callbackContext, "can not find service with uuid " + serviceId);
                    return;
                }
                // The service is looked up again by UUID at each use; the lookup already succeeded
                // above, so these calls give the same service.
                for (BluetoothGattCharacteristic characteristic : mBluetoothGatt.getService(UUID.fromString(serviceId)).getCharacteristics()) {
                        JSONObject tmp = new JSONObject();
                        tmp.put("uuid", characteristic.getUuid().toString());
                        tmp.put("type", "characteristic");
                        tmp.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                        tmp.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                        tmp.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                        tmp.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                        JSONObject serviceJson = new JSONObject();
                        serviceJson.put("uuid", mBluetoothGatt.getService(UUID.fromString(serviceId)).getUuid().toString());
                        serviceJson.put("type", "service");
                        serviceJson.put("isPrimary", mBluetoothGatt.getService(UUID.fromString(serviceId)).getType() == 0);
                        tmp.put("service", serviceJson);
                        arr.add(tmp);
                }
            }
            // No GATT request is made; the reply is built entirely from cached data.
            res.put("characteristics", arr);
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_SUCCESS);
            result.setData(res);
            callbackContext.onRequest(result);
            QapLogUtils.debug(TAG, "getCharacteristics: success  " + arr);
        }
    }

    /**
     * Starts an asynchronous read of the first characteristic matching the UUID. The value arrives
     * later through onCharacteristicRead and resolveCharacteristicAction. Any exception, such as a
     * malformed UUID or a missing characteristic object, is caught and becomes a failure reply.
     */
    public void readCharacteristic(String arguments, CallbackContext callbackContext) {
        try {
            JSONObject params = JSONObject.parseObject(arguments);
            JSONObject characteristic = params.getJSONObject("characteristic");
            // Example arguments: {"characteristic":{"uuid":"<uuid>"}}. Services are searched in
            // the order getServices returns them, and the first service holding that UUID wins.
            String uuid = characteristic.getString("uuid");
            if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_FAILED);
                result.setErrorMsg("cannot read characteristic with no connection or low api");
                callbackContext.onResponse(result);
            } else {
                if (!TextUtils.isEmpty(uuid)) {
                    for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(UUID.fromString(uuid));
                        if (bluetoothGattCharacteristic != null) {
                            // Stored before the read starts so the result can find it; cleared
                            // again if readCharacteristic returns false, so no later result
                            // reaches a caller that already got a failure.
                            readCallback = callbackContext;
                            if (!mBluetoothGatt.readCharacteristic(bluetoothGattCharacteristic)) {
                                readCallback = null;
                                BridgeResult result = new BridgeResult();
                                result.setErrorCode(QAP_FAILED);
                                result.setErrorMsg("readCharacteristic failed : " + uuid);
                                callbackContext.onResponse(result);
                            }
                            // Returns after the first match whether or not the read started, so
                            // one request triggers at most one read.
                            return;
                        }
                    }
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.onResponse(result);
                } else {
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("characteristic uuid is necessary");
                    callbackContext.onResponse(result);
                }
            }
        } catch (Exception e) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_FAILED);
            result.setErrorMsg("cannot read characteristic with exception " + e);
            callbackContext.onResponse(result);
        }
    }

    /**
     * Encodes the value text as GBK bytes and writes them to the first characteristic matching the
     * UUID, using that characteristic's current write type. Success arrives later through
     * onCharacteristicWrite. Example: {"characteristic":{"uuid":"<uuid>"},"value":"AB"} writes the
     * two bytes 0x41 0x42. An empty uuid or value is refused before any lookup.
     */
    public void writeCharacteristic(String arguments, CallbackContext callbackContext) {
        QapLogUtils.debug(TAG, "writeCharacteristic() called with: param = [" + arguments + "], callbackContext = [" + callbackContext + "]");
        // Start time for the debug log below, which reports how long the lookup and write request
        // took.
        long start = System.currentTimeMillis();
        try {
            JSONObject params = JSONObject.parseObject(arguments);
            JSONObject characteristic = params.getJSONObject("characteristic");
            String uuid = characteristic.getString("uuid");
            // The value is plain text, not hex or base64; it becomes the payload only through the
            // GBK charset below.
            String value = params.getString("value");
            params.getString("type");
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(value)) {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_FAILED);
                result.setErrorMsg("both uuid and value are necessary ");
                callbackContext.onResponse(result);
            } else {
                // A missing client also lands here, although the message mentions only the API
                // level.
                if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("write characteristic requires api level 18 but current is  " + Build.VERSION.SDK_INT);
                    callbackContext.onResponse(result);
                } else {
                    for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(UUID.fromString(uuid));
                        if (bluetoothGattCharacteristic != null) {
                            // getBytes("GBK") can throw UnsupportedEncodingException, which the
                            // catch turns into a failure reply; resolveCharacteristicAction
                            // decodes incoming values with the same charset.
                            bluetoothGattCharacteristic.setValue(value.getBytes("GBK"));
                            writeCallback = callbackContext;
                            boolean writeStarted = mBluetoothGatt.writeCharacteristic(bluetoothGattCharacteristic);
                            QapLogUtils.debug("write :" + bluetoothGattCharacteristic.getUuid().toString() + " time cost" + (System.currentTimeMillis() - start) + "result = " + writeStarted);
                            if (!writeStarted) {
                                // Cleared when the write does not start, so a later write result
                                // is not delivered to a caller that already got this failure.
                                writeCallback = null;
                                BridgeResult result = new BridgeResult();
                                result.setErrorCode(QAP_FAILED);
                                result.setErrorMsg("write failed " + uuid);
                                callbackContext.onResponse(result);
                            }
                            return;
                        }
                    }
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.onResponse(result);
                }
            }
        } catch (Exception e) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_FAILED);
            result.setErrorMsg("write characteristic with exception  " + e);
            callbackContext.onResponse(result);
        }
    }

    /**
     * Turns local delivery of notifications on or off with setCharacteristicNotification, then
     * writes the matching value into the characteristic's descriptors. The reply reflects only the
     * local setCharacteristicNotification result; descriptor writes finish later and are only
     * logged by onDescriptorWrite. Changed values then arrive as BluetoothCharacteristicChange app
     * events.
     */
    public void setCharacteristicNotify(String arguments, CallbackContext callbackContext) {
        QapLogUtils.debug(TAG, "setCharacteristicNotify() called with: param = [" + arguments + "], callbackContext = [" + callbackContext + "]");
        try {
            JSONObject params = JSONObject.parseObject(arguments);
            JSONObject characteristic = params.getJSONObject("characteristic");
            String uuid = characteristic.getString("uuid");
            // The enable flag is read as text; Boolean.parseBoolean enables only for "true" in any
            // case, so "false", "1" or "yes" all disable.
            String value = params.getString("enable");
            if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(value)) {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_FAILED);
                result.setErrorMsg("both uuid and enable are necessary ");
                callbackContext.onResponse(result);
            } else {
                if (mBluetoothGatt == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("setCharacteristicNotify requires api level 18 but current is  " + Build.VERSION.SDK_INT);
                    callbackContext.onResponse(result);
                } else {
                    for (BluetoothGattService service : mBluetoothGatt.getServices()) {
                        BluetoothGattCharacteristic bluetoothGattCharacteristic = service.getCharacteristic(UUID.fromString(uuid));
                        if (bluetoothGattCharacteristic != null) {
                            boolean notifySet = mBluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, Boolean.parseBoolean(value));
                            if (notifySet) {
                                List<BluetoothGattDescriptor> descriptorList = bluetoothGattCharacteristic.getDescriptors();
                                if (descriptorList != null && descriptorList.size() > 0) {
                                    for (BluetoothGattDescriptor descriptor : descriptorList) {
                                        // Every descriptor of the characteristic gets the enable
                                        // or disable value. The writeDescriptor results are not checked.
                                        descriptor.setValue(Boolean.parseBoolean(value) ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                                        mBluetoothGatt.writeDescriptor(descriptor);
                                    }
                                }
                            }
                            if (notifySet) {
                                BridgeResult result = new BridgeResult();
                                result.setErrorCode(QAP_SUCCESS);
                                callbackContext.onRequest(result);
                            } else {
                                BridgeResult result = new BridgeResult();
                                result.setErrorCode(QAP_FAILED);
                                result.setErrorMsg("can not set characteristic with uuid " + uuid + " to value " + value);
                                callbackContext.onResponse(result);
                            }
                            return;
                        }
                    }
                    // Reached only when no service holds the UUID; a match always returns above.
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("can not find characteristic with uuid " + uuid);
                    callbackContext.onResponse(result);
                }
            }
        } catch (Exception e) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(QAP_FAILED);
            result.setErrorMsg("setCharacteristicNotify with exception  " + e);
            callbackContext.onResponse(result);
        }
    }

    /**
     * The null check keeps at most one receiver registered, so repeated calls do nothing.
     */
    private void registerStateReceiver(Context context) {
        if (stateReceiver == null) {
            stateReceiver = new StateChangeReceiver();
            IntentFilter mFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered on the Context given to open2; the Context later passed to
            // releaseResources is the one used to unregister, and a mismatch there is only logged.
            context.registerReceiver(stateReceiver, mFilter);
        }
    }

    /**
     * Lets a plugin tear down only its own session; a call from any other plugin changes nothing.
     * pluginId is kept, so the same plugin reopening with open2 does not trigger a second release.
     */
    public void releaseForPlugin(Context mContext, String pluginId) {
        if(TextUtils.equals(this.pluginId, pluginId)){
            releaseResources(mContext);
        }
    }


    /**
     * Sends the global action with the event name as key and the payload wrapped as {"info":
     * object} and serialised to JSON text. Adapter state and connection changes use this path, so
     * every listener of the global action sees them.
     */
    private void sendGlobalEventBroadcast(Context mContext, String key, JSONObject object) {
        QapLogUtils.debug(TAG, "sendGlobalEventBroadcast() called with: mContext = [" + mContext + "], key = [" + key + "], object = [" + object + "]");
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        JSONObject value = new JSONObject();
        value.put("info", object);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", value.toJSONString());
        // LocalBroadcastManager keeps the intent inside this app process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Same wrapping as the global broadcast, but the action ends with the pluginId, so only that
     * plugin's receiver gets scan results, discovered services and characteristic changes.
     * Example: pluginId "abc" gives action com.taobao.qianniu.qap.broadcast.action_app_abc; a null
     * pluginId becomes the text "null". The type extra is always 0.
     */
    private void sendAppEventBroadcast2(Context mContext, String key, JSONObject object, String pluginId) {
        QapLogUtils.debug(TAG, "sendAppEventBroadcast() called with: mContext = [" + mContext + "], key = [" + key + "], object = [" + object + "], pluginId = [" + pluginId + "]");
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_app_" + pluginId);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", key);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.type", 0);
        JSONObject wrapper = new JSONObject();
        wrapper.put("info", object);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", wrapper.toJSONString());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * Turns connection and discovery events, already moved to the main thread by GattCallback,
     * into bridge replies and broadcasts. Connected: announce the device and complete the pending
     * connect. Disconnected: close the client, then either schedule a retry or fail the pending
     * connect, announce the disconnect and answer a pending disconnect2. Services discovered: send
     * services and flattened characteristics as two app events to pluginId.
     */
    private void resolveBLEAction(final Context context, final String action, final String pluginId, final String status) {
        if (ACTION_GATT_CONNECTED.equals(action)) {
            // With no chosen device there is nothing to describe, so no broadcast is sent.
            if (connectedDevice != null) {
                JSONObject res = new JSONObject();
                res.put("connected", true);
                res.put("event", "BluetoothConnectionChange");
                JSONObject device = new JSONObject();
                device.put("uuid", connectedDevice.device.getAddress());
                device.put("name", connectedDevice.device.getName());
                device.put("type", "peripheral");
                device.put("rssi", connectedDevice.rssi);
                res.put("device", device);
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", res);
            }
            // A connection not started through doConnect2 has no attempt, so only the broadcast
            // goes out.
            if (connectAttempt != null) {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_SUCCESS);
                connectAttempt.callback.onRequest(result);
                connectAttempt = null;
            }
        } else if (ACTION_GATT_DISCONNECTED.equals(action)) {
            // release the gatt once disconnected
            if (this.mBluetoothGatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.mBluetoothGatt.close();
                this.mBluetoothGatt = null;
            }

            if (connectAttempt != null) {
                // A disconnect with status 133 during a pending connect reconnects after
                // retryTimes*200 ms; the status arrives as text, hence the string compare. Trace:
                // retryTimes 0 retries at once and becomes 1, the next 133 waits 200 ms and makes
                // it 2, the next waits 400 ms and makes it 3, and a fourth 133 sees 3 > 2 and
                // fails. That allows at most three retries after the first attempt.
                if (TextUtils.equals(status, "133") && connectAttempt.retryTimes <= 2) {
                    QapLogUtils.debug(TAG, "resolveBLEAction: 133 retry times =  " + connectAttempt.retryTimes);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The count is raised inside the delayed task, after the delay was
                                // already computed from the old value.
                                connectAttempt.retryTimes += 1;
                                doConnect2(context, connectAttempt.callback, BluetoothManager.this.connectedDevice, pluginId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                BridgeResult result = new BridgeResult();
                                result.setData("connect error with status code " + status + " and retry failed " + e.getMessage());
                                result.setErrorCode(QAP_FAILED);
                                connectAttempt.callback.onResponse(result);
                                connectAttempt = null;

                                if (connectedDevice != null) {
                                    JSONObject res = new JSONObject();
                                    res.put("connected", false);
                                    res.put("event", "BluetoothConnectionChange");
                                    JSONObject device = new JSONObject();
                                    device.put("uuid", connectedDevice.device.getAddress());
                                    device.put("name", connectedDevice.device.getName());
                                    device.put("type", "peripheral");
                                    device.put("rssi", connectedDevice.rssi);
                                    res.put("device", device);
                                    connectedDevice = null;
                                    sendGlobalEventBroadcast(context, "BluetoothConnectionChange", res);
                                }
                            }
                        }
                    }, connectAttempt.retryTimes * 200);
                    // Returning here keeps connectedDevice and skips the disconnect broadcast, so
                    // listeners see no disconnected event between retries, and a pending
                    // disconnect2 callback keeps waiting.
                    return;
                } else {
                    // Any other status, or 133 once the retries are spent, fails the connect with
                    // the status text in data, then falls through to announce the disconnect.
                    BridgeResult result = new BridgeResult();
                    result.setData("connect error with status code " + status);
                    result.setErrorCode(QAP_FAILED);
                    connectAttempt.callback.onResponse(result);
                    connectAttempt = null;
                }
            }

            // Cleared before broadcasting, so a later close() or disconnect event does not report
            // the same device twice.
            if (connectedDevice != null) {
                JSONObject res = new JSONObject();
                res.put("connected", false);
                res.put("event", "BluetoothConnectionChange");
                JSONObject device = new JSONObject();
                device.put("uuid", connectedDevice.device.getAddress());
                device.put("name", connectedDevice.device.getName());
                device.put("type", "peripheral");
                device.put("rssi", connectedDevice.rssi);
                res.put("device", device);
                connectedDevice = null;
                sendGlobalEventBroadcast(context, "BluetoothConnectionChange", res);
            }
            // Answered after the broadcast, so the disconnect2 caller hears of completion only
            // once the client is closed and the device cleared.
            if (disconnectCallback != null) {
                BridgeResult result = new BridgeResult();
                result.setErrorCode(QAP_SUCCESS);
                disconnectCallback.onRequest(result);
                disconnectCallback = null;
            }
        } else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            // Services are read again here for the broadcasts even when replyWithServices already
            // answered a getServices caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mBluetoothGatt != null) {
                List<BluetoothGattService> services = mBluetoothGatt.getServices();
                JSONArray servicesArr = new JSONArray();
                JSONArray characteristicArr = new JSONArray();
                for (BluetoothGattService service : services) {
                    JSONObject tmp = new JSONObject();
                    tmp.put("uuid", service.getUuid().toString());
                    tmp.put("type", "service");
                    tmp.put("isPrimary", service.getType() == 0);
                    servicesArr.add(tmp);
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        JSONObject characteristicJson = new JSONObject();
                        characteristicJson.put("uuid", characteristic.getUuid().toString());
                        characteristicJson.put("type", "characteristic");
                        characteristicJson.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                        characteristicJson.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                        characteristicJson.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                        characteristicJson.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                        // Each characteristic embeds the same service object built for the
                        // services array.
                        characteristicJson.put("service", tmp);
                        characteristicArr.add(characteristicJson);
                    }
                }
                JSONObject res = new JSONObject();
                res.put("services", servicesArr);
                res.put("event", "BluetoothServiceFound");
                // Both events go only to the plugin whose pluginId the GattCallback was created
                // with.
                sendAppEventBroadcast2(context, "BluetoothServiceFound", res, pluginId);

                JSONObject res2 = new JSONObject();
                res2.put("characteristics", characteristicArr);
                res2.put("event", "BluetoothCharacteristicFound");
                sendAppEventBroadcast2(context, "BluetoothCharacteristicFound", res2, pluginId);
            } else {
                QapLogUtils.debug("ACTION GATT SERVICE FOUND BUT API IS TOO LOW");
            }
        }
    }

    /**
     * Routes characteristic results: a notification becomes a BluetoothCharacteristicChange app
     * event, a read result completes readCallback with the value, and a write success completes
     * writeCallback. Values are decoded as GBK text, matching writeCharacteristic's encoding.
     * Below API 18, pending read and write callers get a failure and notifications are only
     * logged.
     */
    private void resolveCharacteristicAction(Context context, String action, BluetoothGattCharacteristic characteristic, String pluginId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                JSONObject json = new JSONObject();
                byte[] data = characteristic.getValue();
                // An empty or missing value leaves out the value key, while the event still names
                // the characteristic and its service. Example: bytes 0x48 0x69 become value "Hi".
                if (data != null && data.length > 0) {
                    String str = new String(data, Charset.forName("GBK"));
                    json.put("value", str);
                }
                json.put("event", "BluetoothCharacteristicChange");
                JSONObject characteristicJson = new JSONObject();
                characteristicJson.put("uuid", characteristic.getUuid().toString());
                characteristicJson.put("type", "characteristic");
                characteristicJson.put("readable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) > 0);
                characteristicJson.put("writable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0 || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0);
                characteristicJson.put("notifiable", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0);
                characteristicJson.put("broadcast", (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_BROADCAST) > 0);
                JSONObject serviceJson = new JSONObject();
                serviceJson.put("uuid", characteristic.getService().getUuid().toString());
                serviceJson.put("type", "service");
                serviceJson.put("isPrimary", characteristic.getService().getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                characteristicJson.put("service", serviceJson);
                json.put("characteristic", characteristicJson);
                json.put("event", "BluetoothCharacteristicChange");
                sendAppEventBroadcast2(context, "BluetoothCharacteristicChange", json, pluginId);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] data = characteristic.getValue();
                String value = null;
                // The read callback is answered even when the value is empty.
                if (data != null && data.length > 0) {
                    value = new String(data, Charset.forName("GBK"));
                }
                // A result with no pending read, for instance one whose caller was already
                // answered, is only logged.
                if (readCallback != null) {
                    JSONObject result = new JSONObject();
                    result.put("value", value);
                    BridgeResult br = new BridgeResult();
                    br.setData(result);
                    br.setErrorCode(QAP_SUCCESS);
                    readCallback.onRequest(br);
                    readCallback = null;
                } else {
                    QapLogUtils.error(TAG, "resolveBLEAction: mReadCharacteristicCallback is null");
                }
            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                // The reply only confirms the write; the written value is not echoed back.
                if (writeCallback != null) {
                    QapLogUtils.debug("write success callback " + characteristic.getUuid().toString());
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_SUCCESS);
                    writeCallback.onRequest(result);
                    writeCallback = null;
                } else {
                    QapLogUtils.error(TAG, "resolveBLEAction: mWriteCharacteristicCallback is null");
                }
            }
        } else {
            // Below API 18 a notification is only logged, while pending read and write callers
            // receive a failure.
            if (ACTION_GATT_CHARACTERISTICS_CHANGED.equals(action)) {
                QapLogUtils.debug(TAG, "resolveBLEAction: android api not support" + action);
            } else if (ACTION_DATA_AVAILABLE.equals(action)) {
                if (readCallback != null) {
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("android api not support");
                    readCallback.onResponse(result);
                    readCallback = null;
                }
            } else if (ACTION_DATA_WRITE_SUCCESS.equals(action)) {
                if (writeCallback != null) {
                    BridgeResult result = new BridgeResult();
                    result.setErrorCode(QAP_FAILED);
                    result.setErrorMsg("android api not support");
                    writeCallback.onResponse(result);
                    writeCallback = null;
                }
            }
        }
    }

    /**
     * Standard failure reply for calls made before open2 or after close, telling the caller to
     * open first.
     */
    private void adapterNotAvailableCallback(CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_FAILED");
        result.setErrorMsg("adapter not available, call open() first ");
        callbackContext.onResponse(result);
    }

    /**
     * Failure reply with a caller-supplied message; used for a malformed scan UUID and for an
     * unknown service.
     */
    private void replyFailure(CallbackContext callbackContext, String msg) {
        BridgeResult result = new BridgeResult();
        result.setErrorCode("QAP_FAILED");
        result.setErrorMsg(msg);
        callbackContext.onResponse(result);
    }

    /**
     * Forwards system adapter on/off changes as a global BluetoothStateChange event, independent
     * of any bridge request.
     */
    class StateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0xa);
                // Intermediate turning-on and turning-off states are not forwarded, so listeners
                // get one event per finished switch.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    JSONObject res = new JSONObject();
                    boolean available = state == BluetoothAdapter.STATE_ON;
                    res.put("available", available);
                    // discovering is true only while the adapter is on, a session adapter is held
                    // and a scan is running.
                    res.put("discovering", available && (mBluetoothAdapter != null) && (mBluetoothAdapter.isDiscovering() || discovering));
                    res.put("event", "BluetoothStateChange");
                    sendGlobalEventBroadcast(context, "BluetoothStateChange", res);
                }
            }
        }
    }

    /**
     * The connect request in flight: the callback to answer and how many 133 retries have been
     * made. retryTimes is volatile and is raised from the posted retry task.
     */
    class ConnectAttempt {
        public volatile int retryTimes = 0;
        public CallbackContext callback;

        ConnectAttempt(CallbackContext callbackContext) {
            this.callback = callbackContext;
            retryTimes = 0;
        }

    }

    /**
     * A scanned device with the RSSI of its first sighting; LeScanListener skips repeats, so the
     * RSSI is never refreshed.
     */
    class BluetoothDeviceInfo {
        public BluetoothDevice device;
        public int rssi;

        public BluetoothDeviceInfo(BluetoothDevice device, int rssi) {
            this.device = device;
            this.rssi = rssi;
        }
    }

    /**
     * Receives raw LE scan hits and forwards each new address to the owning plugin as a one-device
     * BluetoothDevicesFound event. Repeat sightings are dropped, so each device is announced once
     * per scan.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    class LeScanListener implements BluetoothAdapter.LeScanCallback {

        private Context context;
        private String pluginId;

        LeScanListener(Context mContext, String pluginId) {
            this.context = mContext;
            this.pluginId = pluginId;
        }

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // The check and the insertion are both posted to the main looper along with the
            // other users of the map.
            {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A repeat advertisement from a known address is dropped here, so it
                        // yields neither a newer RSSI nor a second event.
                        if (discoveredDevices.containsKey(device.getAddress())) {
                            return;
                        }
                        BluetoothDeviceInfo info = new BluetoothDeviceInfo(device, rssi);
                        discoveredDevices.put(device.getAddress(), info);
                        JSONObject deviceJsonObject = new JSONObject();
                        deviceJsonObject.put("uuid", device.getAddress());
                        deviceJsonObject.put("name", device.getName());
                        deviceJsonObject.put("type", "peripheral");
                        deviceJsonObject.put("rssi", rssi);
                        deviceJsonObject.put("advertisData", device.getAddress());
                        JSONArray dArray = new JSONArray();
                        dArray.add(deviceJsonObject);
                        JSONObject res = new JSONObject();
                        res.put("devices", dArray);
                        res.put("event", "BluetoothDevicesFound");
                        // Each event carries one device in its devices array; getDevices returns
                        // the collected set in the same shape.
                        sendAppEventBroadcast2(context, "BluetoothDevicesFound", res, pluginId);
                    }
                });
            }
        }
    }

    /**
     * Receives the platform GATT callbacks and re-posts each one except onDescriptorWrite to the
     * main looper before touching shared state. Each posted handler either completes the matching
     * pending callback or hands off to resolveBLEAction or resolveCharacteristicAction.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    class GattCallback extends BluetoothGattCallback {

        private final Context context;
        private final String pluginId;

        public GattCallback(Context mContext, String pluginId) {
            this.context = mContext;
            this.pluginId = pluginId;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QapLogUtils.debug(TAG, "onConnectionStateChange() called with: gatt = [" + gatt + "], status = [" + status + "], newState = [" + newState + "]");

                    // newState is compared with the class's own 2 and 0 constants; the status is
                    // passed as text so the retry test in resolveBLEAction can match "133".
                    if (newState == STATE_CONNECTED) {
                        resolveBLEAction(context, ACTION_GATT_CONNECTED, pluginId, status + "");
                    } else if (newState == STATE_DISCONNECTED) {
                        resolveBLEAction(context, ACTION_GATT_DISCONNECTED, pluginId, status + "");
                    } else {
                        // Any other state, such as connecting or disconnecting, fails a pending
                        // connect with the status text in data, and also answers a pending
                        // disconnect2.
                        if (connectAttempt != null) {
                            BridgeResult result = new BridgeResult();
                            result.setData("connect error with status code " + status);
                            result.setErrorCode(QAP_FAILED);
                            connectAttempt.callback.onResponse(result);
                            connectAttempt = null;
                        }

                        if (BluetoothManager.this.disconnectCallback != null) {
                            BridgeResult result = new BridgeResult();
                            result.setData("connect error with status code " + status);
                            result.setErrorCode(QAP_SUCCESS);
                            disconnectCallback.onResponse(result);
                            disconnectCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Posted like the other callbacks, so notification events are handled in the order the
            // callbacks arrive.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QapLogUtils.debug(TAG, "onCharacteristicChanged() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "]");
                    resolveCharacteristicAction(context, ACTION_GATT_CHARACTERISTICS_CHANGED, characteristic, pluginId);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QapLogUtils.debug(TAG, "onServicesDiscovered() called with: gatt = [" + gatt + "], status = [" + status + "]");
                    // On GATT_SUCCESS a waiting getServices caller is answered, and the discovery
                    // broadcasts go out even when no caller is waiting.
                    switch (status) {
                        case BluetoothGatt.GATT_SUCCESS:
                            if (servicesCallback != null && mBluetoothGatt != null) {
                                replyWithServices(servicesCallback);
                                servicesCallback = null;
                            }
                            resolveBLEAction(context, ACTION_GATT_SERVICES_DISCOVERED, pluginId, status + "");
                            break;
                        // Statuses 129 and 133 fail a pending getServices in the same way as the
                        // default branch but are also logged as errors; no broadcast is sent for a
                        // failed discovery.
                        case 129:
                            if (servicesCallback != null) {
                                BridgeResult result = new BridgeResult();
                                result.setData("read error with status code " + status);
                                result.setErrorCode(QAP_FAILED);
                                servicesCallback.onResponse(result);
                                servicesCallback = null;
                            }
                            QapLogUtils.error("onServicesDiscovered + status" + status);
                            break;
                        case 133:// status 133
                            if (servicesCallback != null) {
                                BridgeResult result = new BridgeResult();
                                result.setData("read error with status code " + status);
                                result.setErrorCode(QAP_FAILED);
                                servicesCallback.onResponse(result);
                                servicesCallback = null;
                            }
                            QapLogUtils.error("onServicesDiscovered + status" + status);
                            break;
                        default:
                            if (servicesCallback != null) {
                                BridgeResult result = new BridgeResult();
                                result.setData("read error with status code " + status);
                                result.setErrorCode(QAP_FAILED);
                                servicesCallback.onResponse(result);
                                servicesCallback = null;
                            }
                            break;
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QapLogUtils.debug(TAG, "onCharacteristicRead() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "], status = [" + status + "]");
                    // Only GATT_SUCCESS reaches resolveCharacteristicAction; any other status
                    // fails the pending read with the status text in data.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveCharacteristicAction(context, ACTION_DATA_AVAILABLE, characteristic, pluginId);
                    } else {
                        if (readCallback != null) {
                            BridgeResult result = new BridgeResult();
                            result.setData("read error with status code " + status);
                            result.setErrorCode(QAP_FAILED);
                            readCallback.onResponse(result);
                            readCallback = null;
                        }
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    QapLogUtils.debug(TAG, "onCharacteristicWrite() called with: gatt = [" + gatt + "], characteristic = [" + characteristic + "], status = [" + status + "]");
                    // Only GATT_SUCCESS reaches resolveCharacteristicAction; any other status
                    // fails the pending write with the status text in data.
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        resolveCharacteristicAction(context, ACTION_DATA_WRITE_SUCCESS, characteristic, pluginId);
                    } else {
                        if (writeCallback != null) {
                            BridgeResult result = new BridgeResult();
                            result.setErrorCode(QAP_FAILED);
                            result.setData("write error with status code " + status);
                            writeCallback.onResponse(result);
                            writeCallback = null;
                        }
                    }
                }
            });
        }

        /**
         * Runs on the calling thread and only logs the outcome of the descriptor writes started by
         * setCharacteristicNotify.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            QapLogUtils.debug(TAG, "onDescriptorWrite() called with: gatt = [" + gatt + "], descriptor = [" + descriptor + "], status = [" + status + "]");
            super.onDescriptorWrite(gatt, descriptor, status);
        }

    }

}
