/*
 * The launch logger as a launcher uses it: each launch is logged, and on the next start the
 * history is read back from its files and the most launched app ranks first.
 */
package com.ss.launcher.logger;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void mostLaunchedAppRanksFirstAfterRestart() {
        Context context = RuntimeEnvironment.getApplication();
        Logger logger = new Logger(context, null);
        logger.load();
        logger.writeLog("com.example.mail");
        logger.writeLog("com.example.chat");
        logger.writeLog("com.example.mail");
        logger.writeLog("com.example.mail");

        Logger restarted = new Logger(context, null);
        restarted.load();
        HashMap<String, Float> scores = restarted.getCurrentScores();

        assertTrue(scores.get("com.example.mail") > scores.get("com.example.chat"));
        assertTrue(scores.get("com.example.chat") > 0);
    }
}
