/* Stand-in for WindVane's default package-app config. */
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
