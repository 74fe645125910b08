/*
 * Hosts the tutorial as a full screen. It sets the layout, makes the status bar translucent and
 * opens the "tutorial" fragment through gotoFragmentNoBack in the container given by
 * getContainerViewId. onResume and onPause report the page's appearance and disappearance to
 * tracking.
 */
package com.sc.lazada.component.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.component.ComponentResources;

public class TutorialActivity extends AbsBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ComponentResources.LayoutRes2.tutorial_layout);
        setStatusBarTranslucent();
        gotoFragmentNoBack("tutorial");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_tutorial");
    }

    @Override
    protected int getContainerViewId() {
        // Returned to the base activity as the container for its fragments.
        return ComponentResources.IdRes2.tutorial_parent;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this,TutorialConstants.SPM_EXPOSE,null);
    }
}
