/*
 * Runs one permission request for a caller that passes a permissions array, an explanation text
 * and a dialog flag as Intent extras, and finishes once an outcome is given to PermissionUtil. A
 * lone SYSTEM_ALERT_WINDOW entry goes through the overlay settings screen and onActivityResult;
 * anything else goes through requestPermissions and onRequestPermissionsResult. On denial, the
 * flag read from the notShowDialong extra decides whether the denied results are reported at once
 * or a rationale or go-to-settings dialog comes first. Steps are tracked through UTUtils with
 * mUtMap, and key down and up events are swallowed.
 */
package com.taobao.message.opensdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.component.R;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "PermissionActivity";
    /**
     * OVERLAY_PERMISSION_REQ_CODE and REQUEST_APP_SETTINGS are matched in onActivityResult;
     * PERMISSION_REQUEST is both the requestPermissions code and the code passed in every report
     * to PermissionUtil.
     */
    private final static int OVERLAY_PERMISSION_REQ_CODE = 123;
    private static final int PERMISSION_REQUEST = 0;
    private static final int REQUEST_APP_SETTINGS = 1;
    private Dialog mExplainDialog;
    private Dialog mGoSettingDialog;
    private String[] mPermissions;
    private String mExplainStr;
    /**
     * Grant results from the latest requestPermissions callback, replayed to PermissionUtil when
     * the settings dialog is shown again after returning from settings.
     */
    private int[] mLastGrantResults;
    /**
     * Tracking parameters: holds the first requested permission under the key permission and is
     * sent with every page and click event.
     */
    private Map<String, String> mUtMap = new HashMap<>();
    private static final String PAGE_NAME_PERMISSION = "Page_LtaoPermission";
    private static final String EVENT_PREM_GRANT = "event_prem_grant";
    private static final String EVENT_PREM_DENIED = "event_prem_denied";
    private static final String EVENT_PREM_DENIED_FOREVER = "event_prem_denied_forever";
    private static final String EVENT_RATIONAL_GRANT = "event_rational_grant";
    private static final String EVENT_RATIONAL_CANCEL = "event_rational_cancel";
    private static final String EVENT_SETTING_GRANT = "event_setting_grant";
    private static final String EVENT_SETTING_CANCEL = "event_setting_cancel";
    /**
     * True only when the notShowDialong extra is true; when false, the default, denials are
     * reported without any dialog.
     */
    private boolean showDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra("permissions");
        String explain = intent.getStringExtra("explain");
        showDialog = intent.getBooleanExtra("notShowDialong",false);

        mPermissions = permissions;
        mExplainStr = explain;//explainText

        // With no permissions there is nothing to request, so the page finishes before any
        // tracking or request.
        if (permissions == null || permissions.length <= 0) {
            finish();
            return;
        }
        // The portrait lock is skipped only on API 26; every other level is fixed to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mPermissions != null && mPermissions.length > 0) {
            mUtMap.put("permission", mPermissions[0]);
        }
        //悬浮窗权限
        if (permissions != null && permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // Overlay access is a special permission not granted through requestPermissions, so
            // the app's overlay settings page is opened and its result returns under
            // OVERLAY_PERMISSION_REQ_CODE. The page-enter event is sent only on the other branch.
            Intent overLayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(overLayIntent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            UTUtils.pageEventTrack(this, PAGE_NAME_PERMISSION, true, mUtMap);
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
        }
        MessageLog.e(TAG, String.format("permission_activity_%s created", this.toString()));
    }

    /**
     * Also receives the re-request made from the rationale dialog, whose code 0 equals
     * PERMISSION_REQUEST. A different code or empty permissions finishes without any report to
     * PermissionUtil.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || permissions == null || permissions.length <= 0) {
            finish();
            return;
        }
        mLastGrantResults = grantResults;
        boolean allgranted = PermissionUtil.verifyPermissions(grantResults);
        if (allgranted) {
            UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_PREM_GRANT, mUtMap);
            PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, grantResults);
            finish();
        } else {
            // Example: with two permissions where one was denied with don't ask again, the check
            // returns false and the settings dialog path is taken; if each missing one may still
            // show a rationale, the explain dialog is offered.
            final boolean needShowRationale = shouldShowRequestPermissionRationale(permissions);
            MessageLog.e(TAG, String.format("permission_activity_%s onRequestPermissionsResult allGranted=%b, needShowRationale=%b",
                    this.toString(), allgranted, needShowRationale));
            if (needShowRationale) {
                doExplain(permissions, mExplainStr, grantResults);
                UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_PREM_DENIED, mUtMap);
            } else {
                goSettingExplain(permissions, mExplainStr, grantResults);
                UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_PREM_DENIED_FOREVER, mUtMap);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MessageLog.e(TAG, String.format("permission_activity_%s onActivityResult requestCode=%d",
                this.toString(), requestCode));
        // The overlay outcome goes to PermissionUtil unchanged and the page closes.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            PermissionUtil.onActivityResult(requestCode, resultCode, data);
            finish();
        } else if (requestCode == REQUEST_APP_SETTINGS) {
            //setting 界面 返回权限判断
            boolean granted = checkPermissionAllReady(mPermissions);
            // The system gives no result array on return from settings, so when all are now
            // granted an array of PERMISSION_GRANTED per permission is built; otherwise the
            // settings dialog is shown again with the earlier results.
            if (granted) {
                int[] grantResults = new int[mPermissions.length];
                for (int i = 0; i < grantResults.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, mPermissions, grantResults);
                finish();
            } else {
                goSettingExplain(mPermissions, mExplainStr, mLastGrantResults);
            }
        }
    }

    /**
     * True only if every permission not yet granted needs a rationale.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        // An empty array gives true; a granted permission is skipped whatever its rationale state.
        for (String per : permissions) {
            if (!PermissionUtil.selfPermissionGranted(this, per)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With the dialog flag off, the denied results are reported and the page finishes at once.
     * With it on, a non-cancelable dialog shows the text: OK asks again and keeps the page open
     * for onRequestPermissionsResult, while NO reports the denied results and finishes.
     */
    private void doExplain(final String[] permissions, String content, final int[] lastGrantResults) {
        if (!showDialog){//不显示默认的dialog
            PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
            finish();
            return;
        }
        MessageLog.e(TAG, String.format("permission_activity_%s doExplain", this.toString()));
        View customizeView = LayoutInflater.from(this).inflate(R.layout.permission_rational, null);
        TextView explainView = (TextView) customizeView.findViewById(R.id.tv_permission_rational);
        explainView.setText(content);
        mExplainDialog = new AlertDialog.Builder(this).setCancelable(false).setView(customizeView).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (permissions != null && permissions.length > 0) {
                            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 0);
                            dialogInterface.dismiss();
                            UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_RATIONAL_GRANT, mUtMap);
                        } else {
                            dialogInterface.dismiss();
                            finish();
                        }
                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
                dialog.dismiss();
                finish();
                UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_RATIONAL_CANCEL, mUtMap);
            }
        }).create();

        mExplainDialog.show();
    }

    /**
     * Same flag handling as doExplain. Both buttons report the last denied results and finish the
     * page; SETTING also opens this app's details page in system settings.
     */
    private void goSettingExplain(final String[] permissions, String content, final int[] lastGrantResults) {
        if (!showDialog){
            PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
            finish();
            return;
        }
        MessageLog.e(TAG, String.format("permission_activity_%s goSettingExplain", this.toString()));
        View customizeView = LayoutInflater.from(this).inflate(R.layout.permission_go_setting, null);
        TextView explainView = (TextView) customizeView.findViewById(R.id.tv_permission_rational);
        explainView.setText(content);
        mGoSettingDialog = new AlertDialog.Builder(this).setView(customizeView).setCancelable(false).setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
                dialog.dismiss();
                finish();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_SETTING_GRANT, mUtMap);
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
                dialog.dismiss();
                finish();
                UTUtils.clickEventTrack(PAGE_NAME_PERMISSION, EVENT_SETTING_CANCEL, mUtMap);
            }
        }).create();

        mGoSettingDialog.show();
    }

    /**
     * True when each permission is currently granted, and for an empty array; used after returning
     * from settings.
     */
    private boolean checkPermissionAllReady(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionUtil.selfPermissionGranted(this, permission)) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageLog.e(TAG, String.format("permission_activity_%s onDestroy", this.toString()));
        // Dismissing both dialogs leaves neither attached to a destroyed activity's window. The
        // page-leave event is sent on every destroy, including when onCreate finished early or
        // took the overlay path and sent no page-enter event.
        if (mExplainDialog != null) {
            mExplainDialog.dismiss();
        }
        if (mGoSettingDialog != null) {
            mGoSettingDialog.dismiss();
        }
        UTUtils.pageEventTrack(this, PAGE_NAME_PERMISSION, false, mUtMap);
    }

    private void buildDialogs() {
    }

    /**
     * Every key down and key up is reported as handled without calling super, so Activity's
     * default key handling, including back, is not run here and the page closes only through the
     * flows above.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
