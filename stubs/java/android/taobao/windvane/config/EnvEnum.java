/* Stand-in for the WindVane hybrid container: a plain container over Android's WebView with its JS-bridge plug-in registry. */
package android.taobao.windvane.config;

public enum EnvEnum { DAILY, PRE, ONLINE }
