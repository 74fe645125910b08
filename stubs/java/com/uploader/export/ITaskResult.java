/* Stand-in for the Uploader SDK (the maker's file upload service, no registry serves it): an upload copies the file
 * into a local folder (<files>/uploads/<bizType>/) and reports its file URL as the uploaded URL. */
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {
    String getFileUrl();

    Map<String, String> getResult();

    String getBizResult();
}
