/*
 * Helpers that rebuild push messages from intent extras and fetch app icons, bitmaps and resource
 * ids for notifications. buildMessage parses the JSON body twice: once into the typed body and
 * once as a generic object whose "exts" part is stored as bizJson. isLazadaMessage reads
 * lazadaType from that bizJson, so it gives a useful answer only for messages whose bizJson was
 * set this way. The icon and resource lookups catch their lookup exceptions and return -1 or null
 * instead.
 */
package com.sc.lazada.agoo.notification.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.model.AgooMessageBody;
import com.sc.lazada.log.LazadaLog;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";

    public static AgooMessage parseIntent(Intent intent) {
        String agooMessageId = intent.getStringExtra("id");
        String agooMessageBody = intent.getStringExtra("body");

        Log.d(TAG, "onMessage: agooMessageId=" + agooMessageId + " | messageBody=" + agooMessageBody);

        return buildMessage(agooMessageId, agooMessageBody);
    }

    /**
     * The body must be JSON object text. If "exts" is absent, bizJson is null and isLazadaMessage
     * returns false.
     */
    public static AgooMessage buildMessage(String agooMessageId, String agooMessageBody) {
        AgooMessage agooMessage = new AgooMessage();

        agooMessage.setMessageId(agooMessageId);
        AgooMessageBody agooMsgBody = JSON.parseObject(agooMessageBody, AgooMessageBody.class);

        JSONObject tmpObject = JSON.parseObject(agooMessageBody);
        JSONObject extsObject = tmpObject.getJSONObject("exts");
        agooMsgBody.setBizJson(extsObject);

        agooMessage.setBody(agooMsgBody);
        return agooMessage;
    }

    /**
     * get app icon
     * @param context context
     * @return res int
     */
    public static int getAppIconRes(Context context) {
        // Stays -1 only when the package lookup throws. Otherwise it is the application's icon id,
        // which is 0 if none is set.
        int iconRes = -1;
        try {
            iconRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
            LazadaLog.d(TAG, "getApplicationIconRes: iconRes=" + iconRes);
        } catch (Exception e) {
            LazadaLog.e(TAG, "getApplicationIconRes: " + e);
        }
        return iconRes;
    }

    /**
     * BitmapFactory returns null when the resource cannot be decoded as an image.
     */
    public static Bitmap decodeBitmapResource(Context context, int resource) {
        return BitmapFactory.decodeResource(context.getResources(), resource);
    }

    public static Drawable getAppIcon(Context context) {

        Drawable d = null;

        // 获取包管理器
        PackageManager pm = context.getPackageManager();

        // 获取当前应用程序的包名
        String pkgName = context.getPackageName();


        try {
            // 获取到应用信息
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);

            // 通过应用程序信息获取图标
            d = appInfo.loadIcon(pm);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return d;

    }


    /**
     * get resource id by name
     * @param context context
     * @param name resource name
     * @return res int
     */
    public static int getResourceId(Context context, String name) {
        int iconRes = -1;
        try {
            // Only resources of type "id" are searched. getIdentifier returns 0 for an unknown
            // name, so callers see 0 for "not found" and -1 only when an exception was caught.
            iconRes = context.getResources().getIdentifier(name, "id", context.getPackageName());
            LazadaLog.e(TAG, "getResourceId: iconRes=" + iconRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return iconRes;
    }
    /**
     * Drawable转换成Bitmap
     *
     * @param drawable
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable that already holds a bitmap is returned directly, with no drawing.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is drawn into a
        // single 1x1 pixel.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // 单个像素
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the canvas size so that the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isLazadaMessage(AgooMessage agooMessage) {
        if (null != agooMessage) {
            if (agooMessage.getBody() != null && agooMessage.getBody().getBizJson() != null) {
                // getIntValue gives 0 for a missing key, so only an explicit lazadaType of 1
                // counts as true.
                return agooMessage.getBody().getBizJson().getIntValue("lazadaType") == 1;
            }
        }
        return false;
    }
}
