/*
 * Treats a burst of key-down events as one barcode scan. Each character is appended to a buffer,
 * and a finish task is rescheduled on a Handler 500 ms ahead, or run at once on Enter. When the
 * task runs, finishScan strips newlines, passes the text to the success listener, clears the
 * buffer and ends the scan. The start listener fires on the first key-down after a finished scan.
 * isExternalDevice is a separate static filter that callers use to decide which events to pass in.
 * onDestroy should be called to cancel a pending finish.
 */
package com.taobao.qianniu.qap.app.weex;

import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.lang.reflect.Field;

public class ScanGunKeyEventHelper {
    private static final String TAG = "ScanGunKeyEventHelper";
    /**
     * The allowed quiet gap between keys: keys at 0, 100 and 200 ms with nothing after them end
     * the scan at 700 ms.
     */
    private static final long SCAN_DELAY_MS = 500;
    // 扫描监听器
    private OnScanSuccessListener scanSuccessListener;

    private OnStartScanListener startScanListener;
    // 输入的内容
    private StringBuffer mBuffer;
    // 扫描状态
    private boolean isScanning;
    // 主线程Handler，用于延时结束扫码
    private final Handler mHandler;
    // 任务
    private final Runnable runnable;

    public ScanGunKeyEventHelper(OnScanSuccessListener scanLister) {
        scanSuccessListener = scanLister;
        mBuffer = new StringBuffer();
        // The no-argument Handler uses the constructing thread's Looper, so the helper must be
        // created on a thread that has one, such as the main thread.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                finishScan();
            }
        };
    }

    /**
     * 扫码结束，匹配出结果进行回调
     */
    private void finishScan() {
        // Removes newline characters, such as the one the Enter key appends, so the barcode text
        // arrives without its terminator.
        String result = mBuffer.toString().replaceAll("\\n", "");
        QapLogUtils.debug(TAG, "扫码的结果: " + result);
        if (scanSuccessListener != null)
            scanSuccessListener.onScanSuccess(result);
        mBuffer.setLength(0);
        isScanning = false;
    }

    /**
     * 传递KeyEvent进行解析，判断是否涵盖了扫码枪的工作流程
     *
     * @param event 按键事件
     */
    public void handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // isScanning is reset only in finishScan, so the start listener runs once per burst
            // and not once per key.
            if (!isScanning) {
                if (startScanListener != null) {
                    startScanListener.onStartScan();
                }
                isScanning = true;
            }
            // Shift presses are skipped because the next key's event carries the shift meta state,
            // and getUnicodeChar then returns the shifted character.
            if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {

            } else {
                // A key with no printable character returns 0 and is still appended, as a NUL
                // character.
                char aChar = (char) event.getUnicodeChar();
                mBuffer.append(aChar);
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 回车立即结束扫码
                    mHandler.removeCallbacks(runnable);
                    mHandler.post(runnable);
                } else {
                    // 添加延时任务
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, SCAN_DELAY_MS);
                }
            }
        }
    }

    public void setStartScanListener(OnStartScanListener startScanListener) {
        this.startScanListener = startScanListener;
    }

    public void onDestroy() {
        mHandler.removeCallbacks(runnable);
        // After this, a finish that is already running or still queued delivers nothing, because
        // the listener is gone; the buffer and scan state are left as they are.
        scanSuccessListener = null;
    }


    /**
     * 扫码成功回调
     */
    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }

    /**
     * 判断按键事件是否来自外接设备（如扫码枪）
     *
     * @param event 通过dispatchKeyEvent传过来的方法
     * @return 是否为外接设备
     */
    public static boolean isExternalDevice(KeyEvent event) {
        boolean mIsExternal = false;
        InputDevice mInputDevice = event.getDevice();
        if (mInputDevice == null) {
            return false;
        }

        // SDK 16 is the first level with InputDevice.isVirtual; older levels fall back to treating
        // a negative device id as virtual.
        if (Build.VERSION.SDK_INT >= 16) {
            if (mInputDevice.isVirtual())
                return false;
        } else {
            // 4.1以下通过设备id判断虚拟设备
            if (mInputDevice.getId() < 0)
                return false;
        }

        // 通过反射获取mIsExternal属性
        try {
            // Reads a non-public field by reflection; if it is absent or inaccessible, the
            // exception is swallowed and the device counts as not external.
            Field field = InputDevice.class.getDeclaredField("mIsExternal");
            field.setAccessible(true);
            mIsExternal = field.getBoolean(mInputDevice);
        } catch (Exception e) {
        }
        return mIsExternal;
    }

    public interface OnStartScanListener {
        void onStartScan();
    }
}
