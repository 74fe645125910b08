/*
 * Adapts the uploader's ITaskListener events to the app's TaskCallback. Start, success and failure
 * are forwarded directly on the thread that calls the listener. Success is wrapped in TaskResult,
 * which parses the file id, and failure in UploadTaskError. Progress is handed to MainThread.post.
 * Cancel, wait, pause and resume reach the callback not at all.
 */
package com.zalnotra.android.videoenable.module.upload;

import android.support.annotation.NonNull;

import com.zalnotra.android.videoenable.utils.MainThread;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

class DefaultTaskListener implements ITaskListener {
    @NonNull
    private TaskCallback callback;

    public DefaultTaskListener(@NonNull TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(IUploaderTask task) {
        callback.onStart();
    }

    @Override
    public void onCancel(IUploaderTask task) {

    }

    @Override
    public void onWait(IUploaderTask task) {

    }

    @Override
    public void onSuccess(IUploaderTask task, ITaskResult result) {
        callback.onSuccess(TaskResult.create(result));
    }

    @Override
    public void onFailure(IUploaderTask task, TaskError error) {
        callback.onFailure(new UploadTaskError(error));
    }

    @Override
    public void onProgress(IUploaderTask task, final int progress) {
        // progress is final so the posted Runnable can read it after this method returns.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }

    @Override
    public void onPause(IUploaderTask task) {

    }

    @Override
    public void onResume(IUploaderTask task) {

    }
}
