package com.sc.lazada.im.res;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Colour resource ids of the chat part, taken from the app's R.
 */
public final class ImColors {
    public static final int im_f57224 = R.color.im_f57224;

    private ImColors() {
    }
}
