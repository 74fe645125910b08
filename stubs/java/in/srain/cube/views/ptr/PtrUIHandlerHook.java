/*
 * Stand-in for ultra-ptr (in.srain.cube.views.ptr, the fork with load-more that the QUI pull-to-refresh
 * uses; that fork is not served). Here PtrFrameLayout stacks header, content and footer, shows the header
 * (or footer) while a refresh runs, and drives the same handler and UI callbacks as the library for
 * autoRefresh / refreshComplete and for a pull down (or up) past the header height.
 */
package in.srain.cube.views.ptr;

/** Holds back the end of a refresh until resume() is called. */
public abstract class PtrUIHandlerHook implements Runnable {
    private Runnable resumeAction;

    void takeOver(Runnable resumeAction) {
        this.resumeAction = resumeAction;
        run();
    }

    public void resume() {
        Runnable r = resumeAction;
        resumeAction = null;
        if (r != null) {
            r.run();
        }
    }
}
