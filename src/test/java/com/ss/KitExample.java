/*
 * The launcher kit's example, run by the README's command: runs KitExampleRun under Robolectric,
 * which does a host app's part for each of the kit's jobs in turn and prints what each gave back.
 */
package com.ss;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class KitExample {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(KitExampleRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
