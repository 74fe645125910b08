/*
 * Describes one upload and starts it. Builder collects the business code, path, type, meta map and
 * callback, and build() packs the first four into a TaskModel. startAsync passes that model to the
 * uploader returned by UploaderCreator.get(), wrapping the callback in a DefaultTaskListener.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.uploader.export.UploaderCreator;

import java.util.Map;

public class Task {
    private TaskModel taskModel;
    private TaskCallback callback;

    private Task(TaskModel taskModel, TaskCallback callback) {
        this.taskModel = taskModel;
        this.callback = callback;
    }

    public void startAsync() {
        // Each call submits the same model again with a new listener around the same callback.
        UploaderCreator.get().uploadAsync(taskModel, new DefaultTaskListener(callback), null);
    }


    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Defaults let callers skip bizCode and fileType; filePath, args and callback stay null
         * unless set.
         */
        private String bizCode = TaskConstants.BIZ_CODE;
        private String filePath;
        private String fileType = TaskConstants.FILE_TYPE_VIDEO;
        private Map<String, String> args;
        private TaskCallback callback;

        public Builder bizCode(String bizCode) {
            this.bizCode = bizCode;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileType(String type) {
            this.fileType = type;
            return this;
        }

        public Builder extra(Map<String, String> args) {
            this.args = args;
            return this;
        }

        public Builder callback(TaskCallback callback) {
            this.callback = callback;
            return this;
        }

        public Task build() {
            // No field is validated here, so null values go into the model as given.
            TaskModel taskModel = TaskModel.create(bizCode, filePath, fileType, args);
            return new Task(taskModel, callback);
        }
    }
}
