/*
 * Runnable that kills the process for one list position of ProcessListActivity and then removes
 * the row at that same position.
 */
package app.boost;

import com.beyondsw.touchmaster.boost.ProcessListActivity;

public class ProcessKillTask implements Runnable {
    public ProcessKillTask(ProcessListActivity processListActivity, int i) {
        activity = processListActivity;
        position = i;
    }

    public final ProcessListActivity activity;
    public final int position;

    @Override
    public void run() {
        ProcessListActivity.killProcess(activity, position);
        activity.removeItem(position);
    }
}
