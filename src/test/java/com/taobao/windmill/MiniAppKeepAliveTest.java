/*
 * Checks that, with keep-alive on, opening a mini-app through the proxy activity starts the first
 * keep-alive container activity for it. The support is started, keep-alive is set up, and the
 * app's open intent is redirected to the proxy. The test then reads the next activity the proxy
 * started and checks its class, its app id and its data.
 */
package com.taobao.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.taobao.windmill.bundle.KeepAliveInitializer;
import com.taobao.windmill.bundle.remote.RemoteAppProxyActivity;
import com.taobao.windmill.bundle.remote.RemoteWMLActivity1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** With keep-alive on, a mini-app opened through the proxy gets a container slot of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiniAppKeepAliveTest {
    private final MiniAppTestSupport support = new MiniAppTestSupport();

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void proxyOpensAppInFirstKeepAliveSlot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        support.start(app, null);
        // Keep-alive is set up after the support starts and before the proxy runs, so the proxy
        // sees keep-alive as on.
        KeepAliveInitializer.initKeepAlive();

        // Keeps the app URL and extras of the normal open intent but targets the proxy class.
        Intent open = MiniAppTestSupport.openIntent(app, MiniAppTestSupport.appUrl(null))
                .setClass(app, RemoteAppProxyActivity.class);
        // setup() runs the proxy through create, start and resume, and the proxy starts its target
        // during that.
        RemoteAppProxyActivity proxy = Robolectric.buildActivity(RemoteAppProxyActivity.class, open).setup().get();

        Intent started = shadowOf(proxy).getNextStartedActivity();
        assertNotNull(started);
        // The first slot's class is expected, since no other keep-alive app is open in this test.
        assertEquals(RemoteWMLActivity1.class.getName(), started.getComponent().getClassName());
        // The appCode extra is read back as a Serializable AppIdentity holding the app id.
        assertEquals(MiniAppTestSupport.APP_ID,
                ((com.taobao.windmill.bundle.container.core.AppIdentity) started.getSerializableExtra("appCode")).getAppId());
        // The app URL must reach the container unchanged.
        assertEquals(open.getData(), started.getData());
    }
}
