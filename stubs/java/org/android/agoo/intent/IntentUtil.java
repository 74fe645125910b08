// Stand-in for the Agoo push SDK (the maker's; no registry serves it): device registration gives a local
// device token, aliases are kept here, and PushChannel.sendAgoo hands a push (id, body) to the
// receive service named by setAgooMsgReceiveService; reports and status updates are kept in memory.
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /** The action of the app's command receiver: "<package>.intent.action.COMMAND". */
    public static String getAgooCommand(Context context) {
        return context.getPackageName() + ".intent.action.COMMAND";
    }

    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(getAgooCommand(context));
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        return intent;
    }
}
