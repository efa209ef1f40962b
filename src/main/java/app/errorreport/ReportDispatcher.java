/*
 * Shows reports at once, limited by type: REST, INFO and DATA_ERROR reports always show, while any
 * other type shows only while no report of that type holds it. A held type stays blocked until
 * releaseType, and shown reports are kept in toReport until removeEntry.
 */
package app.errorreport;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.Queue;

import reports.Report;

public class ReportDispatcher {

    private final ArrayList<Report> toReport = new ArrayList<>();
    private final Queue<Report> queue = new LinkedList<>();
    private EnumSet<ErrorTracker.ErrorType> current = EnumSet.noneOf(ErrorTracker.ErrorType.class);

    /**
     * Every report is polled, and one whose type is held is dropped, not kept for later. Example:
     * two SERVER_ERROR reports before any release: the first is shown, the second discarded.
     */
    private void drain(int retries) {
        while (queue.size() > 0) {
            Report state = queue.poll();
            if (tryAcquireType(state.getType())) {
                toReport.add(state);
                state.show(retries);
            }
        }
    }

    private boolean tryAcquireType(ErrorTracker.ErrorType type) {
        // REST, INFO and DATA_ERROR reports may be shown several at a time
        if (type == ErrorTracker.ErrorType.REST || type == ErrorTracker.ErrorType.INFO || type == ErrorTracker.ErrorType.DATA_ERROR) {
            return true;
        }
        // Marks the type as held, so later reports of this type are refused until releaseType
        // removes it.
        if (!current.contains(type)) {
            current.add(type);
            return true;
        }
        return false;
    }

    public void releaseType(ErrorTracker.ErrorType type) {
        current.remove(type);
    }

    public void removeEntry(Report state) {
        toReport.remove(state);
    }

    public void enqueue(Report state, int say) {
        queue.offer(state);
        drain(say);
    }
}
