// Stand-in for the network SDK's bandwidth Monitor (the maker's transport): no bandwidth is sampled
// here, so the link counts as fast (images keep their normal quality).
package anetwork.channel.monitor;

import anet.channel.monitor.NetworkSpeed;

public class Monitor {
    public static NetworkSpeed getNetSpeed() {
        return NetworkSpeed.Fast;
    }
}
