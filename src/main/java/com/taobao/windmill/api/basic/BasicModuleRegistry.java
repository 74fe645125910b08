/*
 * Maps script-facing module names to bridge classes through WMLModuleManager, so pages can reach
 * each bridge by its short name. All nineteen registrations pass true as the third argument.
 */
package com.taobao.windmill.api.basic;

import com.taobao.windmill.api.basic.actionsheet.ActionSheetModule;
import com.taobao.windmill.api.basic.alipay.AlipayBridge;
import com.taobao.windmill.api.basic.calendar.CalendarBridge;
import com.taobao.windmill.api.basic.clipboard.ClipboardModule;
import com.taobao.windmill.api.basic.compass.CompassBridge;
import com.taobao.windmill.api.basic.connection.ConnectionBridge;
import com.taobao.windmill.api.basic.contact.ContactBridge;
import com.taobao.windmill.api.basic.cookie.CookieBridge;
import com.taobao.windmill.api.basic.device.DeviceBridge;
import com.taobao.windmill.api.basic.file.FileBridge;
import com.taobao.windmill.api.basic.keyboard.KeyboardBridge;
import com.taobao.windmill.api.basic.location.LocationBridge;
import com.taobao.windmill.api.basic.feedback.FeedbackModule;
import com.taobao.windmill.api.basic.network.NetworkBridge;
import com.taobao.windmill.api.basic.phone.PhoneBridge;
import com.taobao.windmill.api.basic.picker.PickerBridge;
import com.taobao.windmill.api.basic.prefetch.PrefetchBridge;
import com.taobao.windmill.api.basic.screen.ScreenBridge;
import com.taobao.windmill.api.basic.storage.StorageBridge;
import com.taobao.windmill.rt.module.WMLModuleManager;

public class BasicModuleRegistry {
  /**
   * Registers each module under a fixed name. The names here are the ones JavaScript must use, so
   * renaming one changes the API that pages see.
   */
  public static void init(){
    WMLModuleManager.registerModule("actionSheet", ActionSheetModule.class, true);
    WMLModuleManager.registerModule("calendar", CalendarBridge.class, true);
    WMLModuleManager.registerModule("clipboard", ClipboardModule.class, true);
    WMLModuleManager.registerModule("compass", CompassBridge.class, true);
    WMLModuleManager.registerModule("connection", ConnectionBridge.class, true);
    WMLModuleManager.registerModule("contact", ContactBridge.class, true);
    WMLModuleManager.registerModule("cookie", CookieBridge.class, true);
    WMLModuleManager.registerModule("device", DeviceBridge.class, true);
    WMLModuleManager.registerModule("file", FileBridge.class, true);
    WMLModuleManager.registerModule("keyboard", KeyboardBridge.class, true);
    // The name "modal" is served by FeedbackModule, so scripts call it as "modal", not by the
    // class name.
    WMLModuleManager.registerModule("modal", FeedbackModule.class, true);
    WMLModuleManager.registerModule("picker", PickerBridge.class, true);
    WMLModuleManager.registerModule("phone", PhoneBridge.class, true);
    WMLModuleManager.registerModule("prefetch", PrefetchBridge.class, true);
    WMLModuleManager.registerModule("screen", ScreenBridge.class, true);
    WMLModuleManager.registerModule("location", LocationBridge.class, true);
    WMLModuleManager.registerModule("storage", StorageBridge.class, true);
    // The network and alipay bridges are registered last, under "network" and "alipay".
    WMLModuleManager.registerModule("network",NetworkBridge.class,true);
    // "alipay" exposes AlipayBridge, so its tradePay call becomes reachable from scripts.
    WMLModuleManager.registerModule("alipay",AlipayBridge.class,true);
  }
}
