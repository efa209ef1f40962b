/*
 * Flushes queued inner analytics events once a stats dispatcher says it is ready. sendStat hands
 * the dispatcher a callback, and its onReady fetches the events tracker from the analytics
 * provider and flushes it.
 */
package mobi.garlavel.analytics.inner.messenger;

import app.analytics4.InnerAnalyticsProvider;
import stats.StatsCallback;
import stats.StatsDispatcher;

public class MessengerStatTracker {

    private final StatsDispatcher messengerRepository;
    private final InnerAnalyticsProvider chatRouter;

    public MessengerStatTracker(StatsDispatcher statsDispatcher, InnerAnalyticsProvider chatRouter) {
        this.messengerRepository = statsDispatcher;
        this.chatRouter = chatRouter;
    }

    public void sendStat() {
        messengerRepository.dispatch(new SendStatCallback());
    }

    private class SendStatCallback implements StatsCallback {
        @Override
        public void onReady() {
            // The tracker is fetched from the provider at each callback rather than stored, so the
            // provider's current tracker is the one flushed.
            chatRouter.getInnerEventsTracker().flush();
        }
    }
}
