// Stand-in for the network SDK's NetworkSpeed (the maker's transport): the two speed classes.
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow, Fast
}
