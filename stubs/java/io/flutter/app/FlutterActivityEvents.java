// Stand-in for the Flutter activity lifecycle events a host activity passes on.
package io.flutter.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface FlutterActivityEvents {
    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onPause();

    void onStart();

    void onResume();

    void onPostResume();

    void onDestroy();

    void onStop();

    boolean onBackPressed();

    void onUserLeaveHint();

    void onTrimMemory(int level);

    void onLowMemory();

    void onConfigurationChanged(Configuration newConfig);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
