/*
 * Accepts a throwable and ignores it; the activity passed to the constructor is not kept.
 */
package app.boost;

import com.beyondsw.touchmaster.boost.ProcessListActivity;

public class ErrorConsumer implements g.b.h.b_2<Throwable> {

    public ErrorConsumer(ProcessListActivity processListActivity) {
    }

    @Override
    public void a(Throwable throwable) throws Exception {
    }
}
