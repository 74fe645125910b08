/*
 * Runs a debug screen that uploads one video file and shows its status in two text views. The file
 * comes from one of two places: the system video picker (selectFromSD, then
 * onRequestPermissionsResult if storage permissions are needed, then doSelect, then
 * onActivityResult) or a name typed into the edit box (uploadVideo). Both routes end in doUpload.
 * doUpload initialises the uploader SDK, builds a Task with a callback that writes each upload
 * stage into the result view, and starts it. Request code 111 ties the permission request to its
 * answer, and 112 does the same for the picker.
 */
package com.zalnotra.android.videoenable.debug;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.uploader.LazAusInitializer;
import com.zalnotra.android.videoenable.R;
import com.zalnotra.android.videoenable.module.upload.Task;
import com.zalnotra.android.videoenable.module.upload.TaskCallback;
import com.zalnotra.android.videoenable.module.upload.TaskConstants;
import com.zalnotra.android.videoenable.module.upload.TaskResult;
import com.zalnotra.android.videoenable.module.upload.UploadTaskError;
import com.zalnotra.core.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TestActivity extends AppCompatActivity {
    private static final String TAG = "TestActivity";
    private EditText fileNameText;
    private TextView result;
    private TextView videoInfo;
    /**
     * Holds the last name read by uploadVideo; no other method reads it.
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // When the flag is off, the activity closes right after inflating its layout, and the
        // return skips the view lookups.
        if (!Config.TEST_ENTRY) {
            finish();
            return;
        }
        fileNameText = (EditText) findViewById(R.id.edit);
        videoInfo = (TextView) findViewById(R.id.video_patch);
        result = (TextView) findViewById(R.id.info);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the code that selectFromSD passes to requestPermissions.
        if (requestCode == 111) {
            //返回多个权限
            boolean flag = true;
            // Every returned result must be granted for the picker to open. An empty grantResults
            // array leaves flag true, so doSelect still runs.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                }
            }
            if (flag) {
                doSelect();
            } else {
                Toast.makeText(this, "Permissions Denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * The View argument is not used. If either storage permission is missing, both are requested
     * together, and the flow continues in onRequestPermissionsResult instead of here.
     */
    public void selectFromSD(View view) {
        //请求权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        } else {//直接执行相应操作
            doSelect();
        }
    }

    private void doSelect() {
        // Opens a picker over the external video collection; its answer comes back to
        // onActivityResult under code 112.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 112);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null intent is ignored silently.
        if (requestCode == 112
                && resultCode == RESULT_OK && null != data) {
            Uri selectedVideo = data.getData();
            if (selectedVideo != null) {
                // Asks only for the DATA column, whose string is passed to doUpload as a file
                // path.
                String[] filePathColumn = {MediaStore.Video.Media.DATA};

                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(selectedVideo, filePathColumn, null, null, null);
                    // The return of moveToFirst is not checked. A null cursor, an empty cursor or
                    // a missing column ends in the catch block, which only prints the trace, so no
                    // upload starts.
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    doUpload(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed on both the success path and the exception path.
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
        }
    }

    public void uploadVideo(View view) {
        fileName = fileNameText.getEditableText().toString();
        // An empty entry falls back to "112". The path always gets "/DCIM/Camera/" and ".mp4"
        // added: typing "clip" gives <external storage>/DCIM/Camera/clip.mp4.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "112";
        }
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + fileName + ".mp4";
        doUpload(filePath);
    }

    private void doUpload(final String filePath) {
        Log.d(TAG, "doUpload: " + filePath);
        videoInfo.setText("文件路径为：" + filePath);
        // The SDK is initialised again before every upload, not once in onCreate.
        LazAusInitializer.initSDK(LazGlobal.sApplication);
        Task.Builder builder = Task.newBuilder();
        // bizCode and fileType repeat the builder's defaults; the empty map becomes the task's
        // meta info.
        builder.bizCode(TaskConstants.BIZ_CODE)
                .filePath(filePath)
                .extra(new HashMap<String, String>())
                .fileType(TaskConstants.FILE_TYPE_VIDEO)
                .callback(new TaskCallback() {
                    @Override
                    public void onStart() {
                        Log.d(TAG, "onStart: ");
                        result.setText("开始上传");
                    }

                    @Override
                    public void onSuccess(TaskResult result) {
                        // This parameter is named result and hides the view field, which is why
                        // the status line below must reach the field through TestActivity.this.
                        Log.d(TAG, "onSuccess: " + result.toString());
                        // Logs each key and value of the raw result map, and skips the loop when
                        // the map is null.
                        Map<String, String> resultMap = result.getResult();
                        if (null != resultMap) {
                            Set<String> keySet = resultMap.keySet();
                            for (String key : keySet) {
                                Log.d(TAG, "onSuccess: " + key + ":" + resultMap.get(key) + "\r\n");
                            }
                        }
                        TestActivity.this.result.setText("上传成功");
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.d(TAG, "onProgress() called with: progress = [" + progress + "]");
                        // Shows the number exactly as the uploader reports it; DefaultTaskListener
                        // delivers this call through MainThread.post.
                        result.setText("上传进度为：" + progress);

                    }

                    @Override
                    public void onFailure(UploadTaskError e) {
                        Log.d(TAG, "onFailure() called with: code = [" + e + "]");
                        result.setText("上传失败：" + e);
                    }
                }).build().startAsync();
    }
}
