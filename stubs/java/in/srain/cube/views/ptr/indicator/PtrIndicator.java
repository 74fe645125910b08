/*
 * Stand-in for ultra-ptr (in.srain.cube.views.ptr, the fork with load-more that the QUI pull-to-refresh
 * uses; that fork is not served). Here PtrFrameLayout stacks header, content and footer, shows the header
 * (or footer) while a refresh runs, and drives the same handler and UI callbacks as the library for
 * autoRefresh / refreshComplete and for a pull down (or up) past the header height.
 */
package in.srain.cube.views.ptr.indicator;

public class PtrIndicator {
    private int currentPosY;
    private int offsetToRefresh = 1;
    private boolean header = true;

    public boolean isHeader() {
        return header;
    }

    public void setIsHeader(boolean header) {
        this.header = header;
    }

    public int getCurrentPosY() {
        return currentPosY;
    }

    public void setCurrentPos(int y) {
        currentPosY = y;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = Math.max(1, offset);
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public float getCurrentPercent() {
        return currentPosY * 1f / offsetToRefresh;
    }
}
