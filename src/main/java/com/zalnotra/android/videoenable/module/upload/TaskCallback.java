package com.zalnotra.android.videoenable.module.upload;

/**
 * Progress and outcome of an upload task.
 */
public interface TaskCallback {
    void onStart();

    void onSuccess(TaskResult taskResult);

    void onFailure(UploadTaskError uploadTaskError);

    void onProgress(int progress);
}
