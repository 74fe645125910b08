// Stand-in for the network SDK's AwcnConfig (the maker's transport): a switch for opening the push
// (ACCS) session while in the background; kept only, the stand-in opens no such session.
package anet.channel;

public class AwcnConfig {
    private static volatile boolean accsSessionCreateForbiddenInBg;

    public static void setAccsSessionCreateForbiddenInBg(boolean forbidden) {
        accsSessionCreateForbiddenInBg = forbidden;
    }
}
