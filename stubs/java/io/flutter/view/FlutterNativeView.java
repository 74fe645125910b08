// Stand-in for the Flutter engine's native view (no engine here).
package io.flutter.view;

public class FlutterNativeView {
}
