/*
 * Runs one permission request for PermissionHelper as a transient screen. It reads the permission
 * list and explanation from the launching Intent, then either opens the overlay settings screen or
 * asks the system for runtime permissions. Answers come back through onRequestPermissionsResult or
 * onActivityResult, which either report straight to PermissionHelper and finish, or show a
 * non-cancelable rationale or settings dialog whose buttons report and finish. The early finishes
 * for a missing list or an unmatched result report nothing, and key presses are swallowed so the
 * screen cannot be left by keys.
 */
package com.sc.lazada.core.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sc.lazada.core.CoreResIds;

/**
 * A {@code PermissionActivity}
 */
public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String TAG = "PermissionActivity";
    /**
     * Request codes: 0 for the runtime permission prompt, 1 for the app settings screen and 123
     * for the overlay settings screen; the result callbacks branch on these values.
     */
    private static final int PERMISSION_REQUEST = 0;
    private static final int REQUEST_APP_SETTINGS = 1;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 123;

    private String[] mPermissions;
    private String mExplainStr;
    private Dialog mExplainDialog, mGoSettingDialog;
    /**
     * Grant results from the last runtime request, kept so a later denial can still be reported
     * after a settings round trip that yields no new results.
     */
    private int[] mLastGrantResults;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CoreResIds.LayoutIds.activity_permission);

        // Both extras come from PermissionHelper.execute; the overlay path sends no explanation,
        // so mExplainStr may be null.
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String explain = getIntent().getStringExtra("explain");
        mPermissions = permissions;
        mExplainStr = explain;
        if (permissions != null && permissions.length > 0) {
            // A lone SYSTEM_ALERT_WINDOW entry cannot be requested at runtime, so this package's
            // overlay settings screen opens instead and its outcome arrives in onActivityResult.
            if (permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);

            } else {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
            }
        } else {
            // With no permissions there is nothing to ask, so the activity closes without
            // reporting to PermissionHelper.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST && permissions != null && permissions.length > 0) {
            // Saved before branching so the rationale and settings dialogs, and a later settings
            // return, can report these same results.
            mLastGrantResults = grantResults;
            // Every entry granted, for example {GRANTED, GRANTED}, reports success at once and
            // closes.
            if (PermissionHelper.verifyPermissions(grantResults)) {
                PermissionHelper.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, grantResults);
                finish();
            } else {
                // Shows the rationale only if every denied permission wants one. If any does not (for
                // example, the user chose not to be asked again), the user is sent toward
                // settings.
                if (shouldShowRequestPermissionRationale(permissions)) {
                    doExplain(permissions, mExplainStr, grantResults);
                } else {
                    goSettingExplain(permissions, mExplainStr, grantResults);
                }
            }
        } else {
            // An unknown request code or an empty permission array closes the screen without any
            // report.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PermissionHelper checks the overlay setting itself, so resultCode and data do not decide
        // the outcome here.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            PermissionHelper.onActivityResult(requestCode, resultCode, data);
            finish();
        } else if (requestCode == REQUEST_APP_SETTINGS) {
            if (checkPermissionAllReady(mPermissions)) {
                // 从设置中申请到权限
                int[] grantResults = new int[mPermissions.length];
                for (int index = 0; index < grantResults.length; index++) {
                    grantResults[index] = PackageManager.PERMISSION_GRANTED;
                }
                PermissionHelper.onRequestPermissionsResult(PERMISSION_REQUEST, mPermissions, grantResults);
                finish();
            }else {
                // Still missing after settings: the settings dialog is shown again with the
                // results saved from the last runtime request.
                goSettingExplain(mPermissions, mExplainStr, mLastGrantResults);
            }
        }
    }

    /**
     * True only when every denied permission wants a rationale; one false makes the whole result false.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        for (String permission : permissions) {
            if (!PermissionHelper.selfPermissionGranted(this, permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * OK asks again with the same request code, so the answer loops back through
     * onRequestPermissionsResult; NO reports the earlier denied results and closes.
     */
    private void doExplain(final String[] permissions, String explain, final int[] lastGrantResults) {
        View view = LayoutInflater.from(this).inflate(CoreResIds.LayoutIds.permission_rational, null);
        ((TextView) view.findViewById(CoreResIds.ResourceIds.tv_permission_rational)).setText(explain);
        // Not cancelable, so the two buttons are the only way out of this dialog.
        mExplainDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (permissions != null && permissions.length > 0){
                            ActivityCompat.requestPermissions(PermissionActivity.this, permissions, PERMISSION_REQUEST);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            finish();
                        }

                    }
                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        mExplainDialog.show();
    }

    /**
     * Shown when at least one denied permission no longer wants a rationale; both buttons report
     * the earlier denied results first, so the pending request is answered as denied even if the
     * user then grants it in settings.
     */
    private void goSettingExplain(final String[] permissions, String explain, final int[] lastGrantResults) {
        View view = LayoutInflater.from(this).inflate(CoreResIds.LayoutIds.permission_go_setting, null);
        mGoSettingDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false)
                .setPositiveButton("SETTING", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
                        dialog.dismiss();
                        finish();
                        // Opens this app's details page in system settings after the result has
                        // been reported and finish has been called.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"
                                + getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.onRequestPermissionsResult(PERMISSION_REQUEST, permissions, lastGrantResults);
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        mGoSettingDialog.show();
    }

    /**
     * Unlike verifyPermissions, an empty array returns true here, since the loop finds nothing
     * missing.
     */
    private boolean checkPermissionAllReady(String[] permissions) {
        for (String string : permissions) {
            if (!PermissionHelper.selfPermissionGranted(this, string)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing so it does not outlive the activity window.
        if (mExplainDialog != null) {
            mExplainDialog.dismiss();
        }
        if (mGoSettingDialog != null) {
            mGoSettingDialog.dismiss();
        }
    }

    private void buildDialogs() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key press, back included, leaves the dialog buttons and system screens
        // as the only ways to close this activity.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
