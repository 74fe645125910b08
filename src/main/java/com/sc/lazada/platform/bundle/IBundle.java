package com.sc.lazada.platform.bundle;

/**
 * The bundle interface.
 *
 */
public interface IBundle {

    /**
     * Used by BundleManager in its registration and per-bundle timing log lines.
     */
    String getName();

    /**
     * Init the bundle.
     */
    void init();

    /**
     * Dispatch application event to bundle.
     *
     * @param event
     */
    void onEvent(BundleEvent event);

}
