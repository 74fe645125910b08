// Stand-in for the registrant that Flutter's build tool generates from the Dart package list.
// No Dart packages come with this build, so it registers none.
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
    }
}
