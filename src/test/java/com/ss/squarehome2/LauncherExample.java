/*
 * The launcher screens' example, run by the README's command: runs LauncherExampleRun under
 * Robolectric, which opens the home screen, the add-on controller and the folder editor as a user
 * would and prints what each shows.
 */
package com.ss.squarehome2;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class LauncherExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(LauncherExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
