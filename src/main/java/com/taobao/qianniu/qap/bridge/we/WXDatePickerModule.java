/*
 * Weex module that opens a ChangeBirthDialog for picking a date, time, date-time or month from a
 * URL-encoded JSON request. show checks for an Activity context, then decodes and parses the
 * request and validates its type. showBottomSheetDialog then reads the default value and the
 * optional range, choosing a SimpleDateFormat for each value from the type and the seconds flag.
 * The success callback fires as soon as the dialog is set up, not when a value is chosen. A chosen
 * value and a cancellation both arrive through the cancel callback: the first as a formatted
 * string, the second as a map. Failures reach the error callback as a map with result "failed".
 */
package com.taobao.qianniu.qap.bridge.we;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.qianniu.qap.bridge.we.component.ChangeBirthDialog;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXDatePickerModule extends WXModule {
  private String TAG="LazadaDatePickerModule";

  @JSMethod
  public void show(String param, final JSCallback success, final JSCallback error,final JSCallback cancel) {
    // A dialog needs an Activity context; otherwise error gets a failure map and nothing is shown.
    if(!(mWXSDKInstance.getContext() instanceof Activity)){
      QapLogUtils.error(TAG,"When call alert mWXSDKInstance.getContext() must instanceof Activity");
      Map r = new HashMap<String, Object>(1);
      r.put("result", "failed : Activity may be finished! ");
      error.invoke(r);
      return;
    }

    // A null or empty param returns without invoking any callback.
    if (!TextUtils.isEmpty(param)) {
      try{
        param = URLDecoder.decode(param, "utf-8");

        JSONObject jsonObject = new JSONObject(param);
        String type = jsonObject.optString("type");
        // Type matching is case-insensitive here; showBottomSheetDialog lowercases the type, so
        // "dateTime" reaches the helpers as "datetime".
        if(!TextUtils.isEmpty(type) && ("date".equalsIgnoreCase(type) ||
                "time".equalsIgnoreCase(type) || "dateTime".equalsIgnoreCase(type) ||
                "month".equalsIgnoreCase(type))){
              showBottomSheetDialog(jsonObject,success,error,cancel);
        }else{
          Map r = new HashMap<String, Object>(1);
          r.put("result", "Unsupported picker type: "+type);
          error.invoke(r);
        }

      } catch (Exception e){
        QapLogUtils.error(TAG, "show picker failed! param :" + param, e);
        if(error != null){
          Map r = new HashMap<String, Object>(1);
          r.put("result", "failed");
          error.invoke(r);
        }
      }
    }
  }


  protected void showBottomSheetDialog(final JSONObject data, JSCallback success,
      JSCallback error,final JSCallback cancel) {
    try {
      // "range" is optional; without it the picker is unbounded.
      JSONArray range = data.optJSONArray("range");
      // optString yields "" when "default" is missing, which leaves calendarSelected at the
      // current time.
      String mDate = data.optString("default");
      final String type = data.optString("type").toLowerCase();
      String title = data.optString("title");
      boolean isMaskClosable = data.optBoolean("maskClosable", true);
        String show_second = data.optString("show_second","0");
        // Takes the seconds flag from the default value. For example, type "time", show_second "0"
        // and default "09:30:15" splits into three parts on ":", which gives "1" and the pattern
        // HH:mm:ss.
        String newSecond = getNewSecond(show_second,type,mDate);
        SimpleDateFormat sdf = getSimpleDateFormatFromType(type, newSecond);
        Calendar calendarSelected = Calendar.getInstance();
        if(!TextUtils.isEmpty(mDate) && !mDate.contains("NaN")) {
            try {
                // For example, a value ending in " 09:30:15" is cut to "09:30:15", while the
                // five-character "09:30" is left as it is.
                if("time".equals(type) && mDate.length() >= 8) {
                    // keep only the trailing time part of the value
                    mDate = mDate.substring(mDate.length() - 8);
                }
                // If the seconds format also fails, the exception reaches the outer catch. The
                // dialog is not shown and the error callback fires.
                calendarSelected.setTime(sdf.parse(mDate));
            } catch (ParseException e){
                // retry with the format that includes seconds
                calendarSelected.setTime(getSimpleDateFormatFromType(type, "1").parse(mDate));
            }

        }
      final ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(mWXSDKInstance.getContext());
      // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month that the dialog
      // receives.
      mChangeBirthDialog.setDate(calendarSelected.get(Calendar.YEAR), calendarSelected.get(Calendar.MONTH)+1, calendarSelected.get(Calendar.DATE));
      mChangeBirthDialog.setTime(calendarSelected.get(Calendar.HOUR_OF_DAY), calendarSelected.get(Calendar.MINUTE),
              calendarSelected.get(Calendar.SECOND));
      if(range != null) {
          String min = range.optString(0);
          String max = range.optString(1);
          boolean issupported = true;
          // A missing, empty or NaN bound drops the whole range without any callback, and the
          // dialog is shown unbounded.
          if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max) || min.contains("NaN") || max.contains("NaN")){
              issupported = false;
          }
          if (issupported) {
          Calendar calendarStart = Calendar.getInstance();
          Calendar calendarEnd = Calendar.getInstance();
              // Each bound gets its own seconds decision from its own colon count, followed by one
              // retry with the seconds pattern.
              SimpleDateFormat sdfStartDate = getSimpleDateFormatFromType(type, getNewSecond(show_second, type, min));
              // Set when either bound fails both patterns; this skips the range entirely rather
              // than applying only one bound.
              AtomicBoolean exceptionHappen = new AtomicBoolean(false);
            try {
                calendarStart.setTime(sdfStartDate.parse(min));
            } catch (ParseException e){
              try {
                  calendarStart.setTime(getSimpleDateFormatFromType(type, "1").parse(min));
              } catch (Exception e1){
                  QapLogUtils.error(TAG, "showBottomSheetDialog: ", e);
                  exceptionHappen.set(true);
              }
            }
          SimpleDateFormat sdfEndDate = getSimpleDateFormatFromType(type, getNewSecond(show_second,type,max));
            try {
                calendarEnd.setTime(sdfEndDate.parse(max));
            }catch (ParseException e){
                try {
                    calendarEnd.setTime(getSimpleDateFormatFromType(type, "1").parse(max));
                }catch (Exception e1) {
                    QapLogUtils.error(TAG, "showBottomSheetDialog: ", e);
                    exceptionHappen.set(true);
                }
            }
          if(!exceptionHappen.get()) {
            // Reversed bounds are swapped so that the earlier time is always passed first.
            if (calendarStart.getTimeInMillis() < calendarEnd.getTimeInMillis()) {
              mChangeBirthDialog.setDateRange(calendarStart, calendarEnd);
            } else {
              mChangeBirthDialog.setDateRange(calendarEnd, calendarStart);
            }
          }
          }
      }
      mChangeBirthDialog.setType(type);
      mChangeBirthDialog.setTitle(title);
      mChangeBirthDialog.show();
      if(isMaskClosable){
        mChangeBirthDialog.setCanceledOnTouchOutside(true);
      }else{
        mChangeBirthDialog.setCanceledOnTouchOutside(false);
      }
      mChangeBirthDialog.setBirthListener(new ChangeBirthDialog.OnBirthListener() {
        @Override
        public void onSelected(Calendar calendar) {
          // The chosen value is always formatted with seconds, as HH:mm:ss for "time" and
          // yyyy-MM-dd HH:mm:ss for every other type, whatever show_second was.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          if("time".equals(type)){
            sdf = new SimpleDateFormat("HH:mm:ss");
          }
          // The selection goes to the cancel callback as a plain string; the cancellation paths
          // below send a map with cancel "true" instead.
          cancel.invoke(sdf.format(calendar.getTime()));
        }

        @Override
        public void onCancel() {
          Map r = new HashMap<String, Object>(1);
          r.put("result", "cancel");
          r.put("cancel","true");
          cancel.invoke(r);
        }
      });
        //使得点击HW的back按钮可以 选择取消  返回json数据
      mChangeBirthDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          //监听手机或平板的物理返回按钮
          if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                  event.getAction() == KeyEvent.ACTION_UP){
            mChangeBirthDialog.dismiss();
            Map r = new HashMap<String, Object>(1);
            r.put("result", "cancel");
            r.put("cancel","true");
            cancel.invoke(r);
          }
          // Returning true consumes every key event, including the back key's ACTION_DOWN, so the
          // dialog's default key handling never runs and back acts only through the branch above.
          return true;
        }

      });

      // Invoked with null right after the dialog is shown, which signals that it is displayed
      // rather than that a value was selected.
      success.invoke(null);
    } catch (Exception e) {
      // Reached when the default value fails both patterns or when dialog setup throws; error is
      // null-checked here.
      QapLogUtils.error(TAG, "showBottomSheetDialog: ",e);
      if(error != null){
        Map r = new HashMap<String, Object>(1);
        r.put("result", "failed");
        error.invoke(r);
      }
    }
  }

    /**
     * Returns "1" only when show_second is "0", the type is "time" or "datetime" and the value has
     * exactly two colons; every other case returns show_second unchanged. For example, "12:05"
     * splits into two parts and keeps "0".
     */
    private String getNewSecond(String show_second, String type, @NonNull String min) {
        if(TextUtils.equals(show_second,"0")){
            if (type.equals("date")) {
                return show_second;
            } else if (type.equals("time")) {
                return min.split(":").length == 3 ? "1" : show_second;
            } else if (type.equals("datetime")) {
                return min.split(":").length == 3 ? "1": show_second;
            } else if (type.equals("month")) {
                return show_second;
            } else {
                QapLogUtils.error(TAG, "getSimpleDateFormatFromType: not support type");
                return show_second;
            }
        }else {
            return show_second;
        }

    }

  /**
   * Any show_second other than "0" selects the seconds pattern for time and datetime; date and
   * month ignore the flag. An unrecognised type falls back to yyyy-MM-dd HH:mm:ss and logs an
   * error.
   */
  private SimpleDateFormat getSimpleDateFormatFromType(String type, String show_second) {
    SimpleDateFormat sdf;
    if(type.equals("date")){
      sdf = new SimpleDateFormat("yyyy-MM-dd");
    } else if(type.equals("time")){
        sdf = TextUtils.equals("0",show_second) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("HH:mm:ss");
    }else if(type.equals("datetime")){
        sdf = TextUtils.equals("0",show_second) ? new SimpleDateFormat("yyyy-MM-dd HH:mm") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }else if(type.equals("month")){
      sdf = new SimpleDateFormat("yyyy-MM");
    } else{
      sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      QapLogUtils.error(TAG, "getSimpleDateFormatFromType: not support type");
    }
    return sdf;
  }

  /**
   * Sends the exception message to the cancel callback under "result", prefixed with "String array
   * expected,".
   */
  protected void catchException(Exception e, JSCallback cancel){
    Map r = new HashMap<String, Object>(1);
    r.put("result", "String array expected,"+e.getMessage());
    cancel.invoke(r);
  }

}
