/* Stand-in for the Uploader SDK (the maker's file upload service, no registry serves it): an upload copies the file
 * into a local folder (<files>/uploads/<bizType>/) and reports its file URL as the uploaded URL. */
package com.uploader.export;

public interface ITaskListener {
    void onStart(IUploaderTask task);

    void onWait(IUploaderTask task);

    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onCancel(IUploaderTask task);

    void onProgress(IUploaderTask task, int progress);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);
}
