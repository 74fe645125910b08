package com.sc.lazada.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app the way a user does, under Robolectric (the host's part):
 *
 *   mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.sc.lazada.launcher.Launcher \
 *       -Dexec.args="DATA_FOLDER [STEP ...]"
 *
 * DATA_FOLDER holds the gateway stand-in's answers (one JSON file per API). Steps, run in order:
 *   open:URL_OR_CLASS   start a route URL (lazada://...) or an activity class instead of the launcher
 *   tap:TEXT_OR_ID      click the view showing TEXT, or the view with id name ID
 *   type:ID=TEXT        type TEXT into the field with id name ID
 *   back                press back
 *   wait:MS             let the app run for MS milliseconds
 * Steps act on the dialog the app shows on top, if any, else on the screen. After each step it
 * prints the visible text and saves a screenshot to target/launcher/.
 */
public class Launcher {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: Launcher DATA_FOLDER [open:URL|tap:TEXT|type:ID=TEXT|back|wait:MS ...]");
            System.exit(2);
        }
        System.setProperty(LauncherRun.DATA, args[0]);
        StringBuilder steps = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            steps.append(args[i]).append('\n');
        }
        System.setProperty(LauncherRun.STEPS, steps.toString());
        Result result = new JUnitCore().run(LauncherRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
