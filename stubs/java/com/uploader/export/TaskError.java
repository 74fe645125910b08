/* Stand-in for the Uploader SDK (the maker's file upload service, no registry serves it): an upload copies the file
 * into a local folder (<files>/uploads/<bizType>/) and reports its file URL as the uploaded URL. */
package com.uploader.export;

public class TaskError {
    public String code;
    public String info;
    public String subcode;

    public TaskError() {
    }

    public TaskError(String code, String info) {
        this.code = code;
        this.info = info;
    }
}
