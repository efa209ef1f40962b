/*
 * Hands an EventsFilter to an EventsFilterDialogFragment by writing the fragment's public field
 * directly, with no check or copy.
 */
package ads.debug;

import debug.EventsFilter;

import mobi.garlavel.debugpanel.view.EventsFilterDialogFragment;

/**
 * Setter injector for {@link EventsFilterDialogFragment}
 */
public final class EventsFilterInjector {
    public static void setEventsFilter(EventsFilterDialogFragment fragment, EventsFilter eventsFilter) {
        fragment.eventsFilter = eventsFilter;
    }
}
