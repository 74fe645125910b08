/* Stand-in for WindVane's UC network decider: no UC core runs here, so it is never consulted. */
package android.taobao.windvane.extra.uc;

public class AliNetworkDecider {
}
