/* Stand-in for the DinamicX template preview tool (com.taobao.android.preview, the maker's, served by no registry): only the hook the app implements to set up a preview engine; the tool
 * itself (its screen) is not part of this build and nothing starts it. */
package com.taobao.android.preview;

import android.app.Activity;

import com.taobao.android.dinamicx.af;

public class DXTemplatePreviewActivity extends Activity {

    public interface DXPreviewInterface {
        void previewEngineDidInitialized(af engineRouter);
    }
}
