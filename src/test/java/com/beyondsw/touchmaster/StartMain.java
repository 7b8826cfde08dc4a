/*
 * The program's start for `mvn -q test-compile exec:exec@start`: runs StartRun under Robolectric,
 * which starts the app as Android would and prints what shows.
 */
package com.beyondsw.touchmaster;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class StartMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
