/*
 * Non-instantiable holder: the private constructor blocks any instance.
 */
package com.privivel.preference;

public final class PreferenceHelper {

    private PreferenceHelper() {
    }

}
