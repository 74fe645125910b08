/*
 * Exposes datePicker to mini-app scripts: it opens a DatePickerDialog on the UI thread, reports
 * the chosen date through the JSInvokeContext, and ends the call as USER_CANCELED when the dialog
 * is cancelled. params is not read, so the dialog always starts on the current date.
 */
package com.taobao.windmill.api.basic.picker;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The "picker" API: lets the user pick a date ("yyyy-MM-dd").
 */
public class PickerBridge extends BridgeModule {

    /**
     * uiThread = true runs the method on the UI thread, where the dialog must be created and
     * shown.
     */
    @JSBridgeMethod(uiThread = true)
    public void datePicker(Map<String, Object> params, final JSInvokeContext context) {
        // Without an Android Context no dialog can be built, so the call fails at once.
        if (context.getContext() == null) {
            context.finish(BridgeResult.FAILED);
            return;
        }
        // Today in the device's default zone gives the dialog its start year, month and day.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Map<String, Object> result = new HashMap<>();
                // DatePicker months run 0 to 11, hence month + 1; the month index 0 becomes "01"
                // and day 5 becomes "05", the year is padded to four digits, and Locale.US keeps
                // the digits ASCII.
                result.put("date", String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                context.success(result);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Back or a touch outside the dialog cancels it and ends the call as
                // USER_CANCELED.
                context.finish(BridgeResult.USER_CANCELED);
            }
        });
        dialog.show();
    }
}
