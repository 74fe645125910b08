/*
 * Carries the four values the uploader reads through IUploaderTask: business type, file path, file
 * type and the meta map. Task.Builder creates it with create(), and every field is set once in the
 * constructor and never changed.
 */
package com.zalnotra.android.videoenable.module.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.uploader.export.IUploaderTask;

import java.util.Map;

class TaskModel implements IUploaderTask {
    private String bizType;
    private String filePath;
    private String fileType;
    private Map<String, String> args;

    /**
     * The constructor is private, so this factory is the only way to build one; the class is
     * package-private.
     */
    public static TaskModel create(String bizType, String filePath, String fileType, Map<String, String> args) {
        return new TaskModel(bizType, filePath, fileType, args);
    }

    private TaskModel(String bizType, String filePath, String fileType, Map<String, String> args) {
        this.bizType = bizType;
        this.filePath = filePath;
        this.fileType = fileType;
        this.args = args;
    }

    /**
     * The NonNull annotations are not checked; create accepts nulls and the getters return them
     * unchanged.
     */
    @NonNull
    @Override
    public String getBizType() {
        return bizType;
    }

    @NonNull
    @Override
    public String getFilePath() {
        return filePath;
    }

    @NonNull
    @Override
    public String getFileType() {
        return fileType;
    }

    @Nullable
    @Override
    public Map<String, String> getMetaInfo() {
        // Returns the same map instance that was passed to create, so later changes by the caller
        // are visible here.
        return args;
    }

    @Override
    public String toString() {
        return "UploadTaskModel{" +
                "bizType='" + bizType + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileType='" + fileType + '\'' +
                ", args=" + args +
                '}';
    }
}
