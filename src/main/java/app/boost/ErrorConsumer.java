/*
 * Accepts a throwable and ignores it; the activity passed to the constructor is not kept.
 */
package app.boost;

import com.beyondsw.touchmaster.boost.ProcessListActivity;

public class ErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {

    public ErrorConsumer(ProcessListActivity processListActivity) {
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
    }
}
