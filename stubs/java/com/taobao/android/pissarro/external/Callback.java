/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): how a pick ended: the images, or
 * cancelled. */
package com.taobao.android.pissarro.external;

import java.util.List;

public interface Callback {
    void onComplete(List<Image> images);

    void onCancel();
}
