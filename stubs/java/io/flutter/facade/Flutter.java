// Stand-in for the Flutter engine's start-up facade: the engine is not rebuilt here, so there is
// nothing to start.
package io.flutter.facade;

import android.content.Context;

public final class Flutter {
    public static void startInitialization(Context applicationContext) {
    }
}
