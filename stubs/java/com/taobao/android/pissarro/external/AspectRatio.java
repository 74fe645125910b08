/* Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): the crop ratio (width:height)
 * a pick asks for. */
package com.taobao.android.pissarro.external;

public class AspectRatio {
    private final int aspectRatioX;
    private final int aspectRatioY;

    public AspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }
}
