/*
 * Copies code, subcode and info from the uploader's TaskError into its own inherited fields, so it
 * can be used as a TaskError. It keeps the original error, and toString prints the three values
 * from it.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.uploader.export.TaskError;

public class UploadTaskError extends TaskError {
    private TaskError error;

    public UploadTaskError(TaskError error) {
        this.error = error;
        this.code = error.code;
        this.subcode = error.subcode;
        this.info = error.info;
    }

    @Override
    public String toString() {
        return "UploadTaskError{" +
                "code='" + error.code + '\'' +
                ", subcode='" + error.subcode + '\'' +
                ", info='" + error.info + '\'' +
                '}';
    }
}
