package com.sc.lazada.platform;

/**
 * The platform helpers under another name; see {@link PlatformUtils}.
 */
public class PlatformNavigator extends PlatformUtils {
}
