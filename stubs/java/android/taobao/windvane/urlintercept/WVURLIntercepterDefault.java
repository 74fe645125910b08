/* Stand-in for WindVane's default URL intercepter (intercepts nothing). */
package android.taobao.windvane.urlintercept;

public class WVURLIntercepterDefault {
}
