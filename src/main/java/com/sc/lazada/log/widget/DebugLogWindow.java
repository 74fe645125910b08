/*
 * Shows the app's log messages in a floating overlay window above other apps, with one tab per
 * kind of log. Callers on any thread push messages through log(), which files each one into
 * synchronized newest-first lists. When the visible tab wants the message, log() posts it to the
 * list adapter on the window's UI thread. Tab buttons set currentType and reload the adapter from
 * the matching list, so currentType decides both what is shown and which later messages are
 * appended live. getInstance() builds the single instance lazily, and destroy() removes the window
 * and resets the instance so the next call builds a fresh one.
 */
package com.sc.lazada.log.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.log.Res;
import com.taobao.tao.log.LogLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DebugLogWindow {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout floatLayout;
    /**
     * Volatile so the double-checked read in getInstance() sees a fully built window once another
     * thread has published it.
     */
    private static volatile DebugLogWindow instance = null;

    /**
     * Tabs of the window; each value has its own list below, and currentType holds the one on
     * screen.
     */
    public enum LogType {
        CRITICAL_TRACE,
        DEBUG,
        TIME_COST,
        ERROR,
        INFO
    }

    /**
     * Starts on the trace tab, matching the first entry that initView() loads into the adapter.
     */
    private LogType currentType = LogType.CRITICAL_TRACE;
    private int white;
    private int redColor;
    private int yellowColor;

    /**
     * Every list stores newest first, because items are inserted at index 0. The lists are
     * synchronized because log() may append from background threads while the UI thread copies
     * them. The trace list also collects every I, W and E item, but debug items are never added to
     * it.
     */
    private List<LogItem> criticalTraceLogs = Collections.synchronizedList(new ArrayList<LogItem>());
    private List<LogItem> debugLogs = Collections.synchronizedList(new ArrayList<LogItem>());
    private List<LogItem> timeCostLogs = Collections.synchronizedList(new ArrayList<LogItem>());
    private List<LogItem> errorLogs = Collections.synchronizedList(new ArrayList<LogItem>());
    private List<LogItem> infoLogs = Collections.synchronizedList(new ArrayList<LogItem>());
    private LogListInfoAdapter logAdapter;
    /**
     * Handle-relative Y of the last ACTION_DOWN, used as the grab offset while dragging.
     */
    private float touchDownY;
    private boolean dragging;
    private ListView mListView;

    /**
     * Reads the three text colors before initView() because the first trace entry there already
     * needs yellowColor.
     */
    private DebugLogWindow() {
        white = AppContext.getContext().getResources().getColor(Res.color.white);
        redColor = AppContext.getContext().getResources().getColor(Res.color.qn_ff0000);
        yellowColor = AppContext.getContext().getResources().getColor(Res.color.qn_fead0c);
        initView();
    }

    public static DebugLogWindow getInstance() {
        // Double-checked locking: the outer test skips the lock once the window is built, and the
        // inner test stops two threads that both saw null from creating two windows.
        if (instance == null) {
            synchronized (DebugLogWindow.class) {
                if (instance == null) {
                    instance = new DebugLogWindow();
                }
            }
        }
        return instance;
    }

    public void log(LogLevel level, String msg) {
        // Levels with an ordinal at or below D go to the debug list. Above it, I, W and E are
        // matched exactly, and any other level above D is not stored. Example: a W message is
        // colored yellow and filed under TIME_COST, so it appears on the time tab and the trace
        // tab.
        if (level.ordinal() > LogLevel.D.ordinal()) {
            if (level.ordinal() == LogLevel.I.ordinal()) {
                LogItem logItem = new LogItem(msg, white);
                appendLog(LogType.INFO, logItem, infoLogs);
            } else if (level.ordinal() == LogLevel.W.ordinal()) {
                LogItem logItem = new LogItem(msg, yellowColor);
                appendLog(LogType.TIME_COST, logItem, timeCostLogs);
            } else if (level.ordinal() == LogLevel.E.ordinal()) {
                LogItem logItem = new LogItem(msg, redColor);
                appendLog(LogType.ERROR, logItem, errorLogs);
            }
        } else {
            final LogItem debugItem = new LogItem(msg, white);
            // Debug items bypass appendLog(), so they never reach the trace list and show live
            // only while the debug tab is open.
            debugLogs.add(0, debugItem);
            if (currentType == LogType.DEBUG && logAdapter != null) {
                // Posting moves the adapter change onto the UI thread that owns floatLayout, since
                // log() may be called from any thread.
                floatLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        logAdapter.addLog(debugItem);
                    }
                });
            }
        }
    }

    /**
     * Adds the item to the trace list and to its own list. If the open tab shows either list, it
     * then posts the item to the adapter so it appears at the top without reloading the whole
     * list.
     */
    private void appendLog(LogType type, final LogItem logItem, List<LogItem> list) {
        criticalTraceLogs.add(0, logItem);
        list.add(0, logItem);
        if ((currentType == type || currentType == LogType.CRITICAL_TRACE) && logAdapter != null) {
            floatLayout.post(new Runnable() {
                @Override
                public void run() {
                    logAdapter.addLog(logItem);
                }
            });
        }
    }

    /**
     * Builds and attaches the overlay window and wires every control. It runs once, from the
     * constructor, so each DebugLogWindow owns one attached floatLayout.
     */
    private void initView() {
        Context context = AppContext.getApplication().getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Not focusable, so key input and the keyboard stay with the window underneath while the
        // overlay still takes touches on its own area.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // On Android O and later, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY;
        // older versions use TYPE_SYSTEM_ALERT, and both need the draw-over-other-apps permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Full width and pinned to the top with a 100 pixel downward offset; the drag handler
        // later rewrites y.
        layoutParams.x = 0;
        layoutParams.y = 100;
        layoutParams.gravity = Gravity.TOP;

        // Inflated with a null parent because the WindowManager hosts it, not a view tree; its
        // size and position come from layoutParams.
        floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(Res.layout.debug_float_layout, null);
        windowManager.addView(floatLayout, layoutParams);

        mListView = floatLayout.findViewById(Res.id.lv_logInfo);
        // Tapping the handle collapses or expands the log area, while the handle itself stays
        // visible for dragging.
        floatLayout.findViewById(Res.id.iv_debughand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout layShowLogLayout = floatLayout.findViewById(Res.id.lrly_log_show_layout);
                if (layShowLogLayout.getVisibility() == View.VISIBLE)
                    layShowLogLayout.setVisibility(View.GONE);
                else
                    layShowLogLayout.setVisibility(View.VISIBLE);
            }
        });

        // Dragging the handle moves the floating window vertically
        floatLayout.findViewById(Res.id.iv_debughand).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int rawY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        // Moves only after the finger shifts more than 3 pixels from the grab
                        // point, so a tap is not turned into a drag. Example: grabbed at local y
                        // 20 and moved to screen y 300, the window's y becomes 280, which keeps
                        // the grab point under the finger.
                        if (Math.abs(touchDownY - y) > 3) {
                            layoutParams.y = (int) (rawY - touchDownY);
                            windowManager.updateViewLayout(floatLayout, layoutParams);
                            dragging = true;
                        }
                        break;
                }
                // Returns false on ACTION_DOWN so the view can still detect a click. Once dragging
                // is true, the later move and up events are consumed, which stops the tap toggle
                // from firing at the end of a drag.
                return dragging;
            }
        });

        // Each tab button sets currentType before reloading, so later log() calls append live to
        // the tab now shown; the adapter gets its own copy of the stored list.
        floatLayout.findViewById(Res.id.btn_tarck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = LogType.CRITICAL_TRACE;
                selectTab(view);
                if (logAdapter != null) {
                    logAdapter.addLogList(criticalTraceLogs);
                }
            }
        });
        floatLayout.findViewById(Res.id.btn_Debug_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = LogType.DEBUG;
                selectTab(view);
                if (logAdapter != null) {
                    logAdapter.addLogList(debugLogs);
                }
            }
        });
        floatLayout.findViewById(Res.id.btn_Time_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = LogType.TIME_COST;
                selectTab(view);
                if (logAdapter != null) {
                    logAdapter.addLogList(timeCostLogs);
                }
            }
        });
        floatLayout.findViewById(Res.id.btn_Error_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = LogType.ERROR;
                selectTab(view);
                if (logAdapter != null) {
                    logAdapter.addLogList(errorLogs);
                }
            }
        });
        floatLayout.findViewById(Res.id.btn_Info_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = LogType.INFO;
                selectTab(view);
                if (logAdapter != null) {
                    logAdapter.addLogList(infoLogs);
                }
            }
        });

        floatLayout.findViewById(Res.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the open tab's list is emptied. Clearing the trace tab leaves the same
                // items in the per-level lists, and clearing a level tab leaves them in the trace
                // list.
                if (currentType == LogType.CRITICAL_TRACE){
                    criticalTraceLogs.clear();
                } else if (currentType == LogType.DEBUG ){
                    debugLogs.clear();
                } else if (currentType == LogType.TIME_COST ){
                    timeCostLogs.clear();
                } else if (currentType == LogType.ERROR ){
                    errorLogs.clear();
                } else if (currentType == LogType.INFO ){
                    infoLogs.clear();
                }
                logAdapter.cleanData();
                return;
            }
        });

        floatLayout.findViewById(Res.id.iv_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built with the app context rather than an Activity, so its window
                // is given the same overlay type as the floating window to be allowed on screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getContext());
                builder.setMessage(
                        AppContext.getContext().getResources().getString(Res.string.lazada_me_upload_logs_tips));
                builder.setNegativeButton(
                        AppContext.getContext().getResources().getString(Res.string.lazada_global_cancel),
                        (di, i) -> cancelUpload(di, i));
                builder.setPositiveButton(
                        AppContext.getContext().getResources().getString(Res.string.lazada_global_confirm),
                        (di, i) -> confirmUpload(di, i));
                Dialog dialog = builder.create();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }

            private void cancelUpload(DialogInterface di, int i) {
                di.dismiss();
            }

            private void confirmUpload(DialogInterface di, int i) {
            }
        });

        floatLayout.findViewById(Res.id.iv_debugclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogCategory.getInstance().closeDebugWindow();
            }
        });

        // The adapter holds its own list, which tab switches and log() keep in step through
        // addLogList() and addLog().
        logAdapter = new LogListInfoAdapter(AppContext.getContext());
        mListView.setAdapter(logAdapter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                ClipboardManager cmb = (ClipboardManager) floatLayout.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // Positions map straight to the adapter's newest-first list, so the text of the
                // pressed row is what gets copied.
                cmb.setText(logAdapter.getItem(position).getText());
                Toast.makeText(view.getContext(), "Log Pasted", Toast.LENGTH_LONG).show();
                // Returns false, leaving the long press unconsumed.
                return false;
            }
        });

        // Seeds the trace list with a marker entry and posts the initial load, matching the trace
        // tab that currentType starts on.
        criticalTraceLogs.add(0, new LogItem("DebugMode Open", yellowColor));
        floatLayout.post(new Runnable() {
            @Override
            public void run() {
                logAdapter.addLogList(criticalTraceLogs);
            }
        });
    }

    /**
     * Dims every child of the tab row to half opacity, then restores the tapped one to full so it
     * stands out.
     */
    private void selectTab(View view){
        LinearLayout tabParent = floatLayout.findViewById(Res.id.lrly_tab);
        for (int i=0; i<tabParent.getChildCount(); i++){
            tabParent.getChildAt(i).setAlpha(0.5f);
        }
        view.setAlpha(1f);
    }

    /**
     * Removes the overlay, empties and drops every list and clears the singleton, so the next
     * getInstance() builds and attaches a new window.
     */
    public void destroy() {
        layoutParams = null;
        windowManager.removeView(floatLayout);
        windowManager = null;
        criticalTraceLogs.clear();
        criticalTraceLogs = null;
        debugLogs.clear();
        debugLogs = null;
        timeCostLogs.clear();
        timeCostLogs = null;
        errorLogs.clear();
        errorLogs = null;
        infoLogs.clear();
        infoLogs = null;
        instance = null;
    }
}
