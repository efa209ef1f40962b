/*
 * Adapts a parsed timed-text document to the k_2 interface. Event times are fetched from the
 * parser once at construction and kept. Each cue request goes back to the parser together with the
 * stored region, style and font maps.
 */
package subtitles;

import c5.l0_2;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import z6.k_2;

final class TimedTextSubtitle implements k_2 {

    private final TimedTextObject parser;
    private final Map<String, ChatCoordinator> styles;
    private final Map<String, String> fonts;
    private final Map<String, InnerEventsTracker> regions;
    private final long[] eventTimes;

    public TimedTextSubtitle(TimedTextObject parser, Map<String, InnerEventsTracker> regions,
                             Map<String, ChatCoordinator> styles, Map<String, String> fonts) {
        this.parser = parser;
        this.styles = styles;
        this.fonts = fonts;
        // A null region map becomes an empty one, so the parser is never handed null regions; the
        // style and font maps are kept as passed.
        this.regions = regions != null ? Collections.unmodifiableMap(regions) : Collections.< String,
            InnerEventsTracker>emptyMap();
        eventTimes = parser.j();
    }

    @Override // z6.k_2
    public List<b5.a_2 > getCues(long closestTimeUs) {
        return parser.h(closestTimeUs, regions, styles, fonts);
    }

	@Override // z6.k_2
    public long getEventTime(int index) {
        return eventTimes[index];
    }

    @Override // z6.k_2
    public int getEventTimeCount() {
        return eventTimes.length;
    }

    @Override // z6.k_2
    public int getNextEventTimeIndex(long timeUs) {
        int index = l0_2.d(eventTimes, timeUs, false, false);
        // An index at or past the end of eventTimes means there is no next event, reported as -1.
        return index < eventTimes.length ? index : -1;
    }

}
