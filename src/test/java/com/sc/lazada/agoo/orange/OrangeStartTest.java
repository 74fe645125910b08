/*
 * Points the config centre at a settings file, waits until the app's start-up has produced a
 * config, and then expects the resident notification bar to be switched off by those settings.
 */
package com.sc.lazada.agoo.orange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sc.lazada.agoo.notification.notificationbar.NotificationBarManager;
import com.taobao.orange.OrangeConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The app's start-up starts the config centre, and its values switch features. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrangeStartTest {

    @BeforeClass
    public static void useSettings() {
        // Set in @BeforeClass, before the application for any test is set up, so start-up reads
        // this file; the path is made absolute from the working directory.
        System.setProperty(OrangeConfig.SETTINGS_PROPERTY, new File("src/test/resources/orange/settings.json").getAbsolutePath());
    }

    @AfterClass
    public static void dropSettings() {
        // Cleared so later test classes start without this settings file.
        System.clearProperty(OrangeConfig.SETTINGS_PROPERTY);
    }

    @Test
    public void startUpReadsTheConfigAndTheResidentBarObeysIt() throws Exception {
        // Polls up to 200 times at 50 ms, roughly 10 s, for start-up to produce a config.
        for (int i = 0; i < 200 && OrangeConfig.getInstance().getOConfig() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("config centre never started", OrangeConfig.getInstance().getOConfig() != null);
        // PushTest expects the bar on without this file; here the settings are expected to turn it
        // off.
        assertFalse(NotificationBarManager.isEnabled());
    }
}
