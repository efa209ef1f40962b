/*
 * Holds the set of event names picked for filtering in the debug panel, plus an enabled flag, and
 * keeps both in preferences. After register(), every lifecycle start reloads the flag and the set,
 * and every stop writes them back. Edits made through the add and remove methods between those
 * points live in memory until the next stop. The flag is only read from preferences here; only the
 * set changes through the public methods.
 */
package debug;

import javax.inject.Inject;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import app.gif.LifecycleObservers;
import app.prefs.AppPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventsFilter {

    /**
     * The seven ad event names that addDefaultEvents, removeDefaultEvents and hasDefaultFilter
     * treat as a group.
     */
    private static final List<String> defaultEventNames =
            Arrays.asList("Ad Attempt", "Ad Revenue", "Ad Requested", "Ad Viewed Error", "Ad Tapped",
                    "Ad Viewed", "Ad Viewed SDK");

    private final AppPreferences prefs;

    private final Lifecycle lifecycleOwner;

    // Restores the filter on start and persists it on stop.
    private final LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            onLifecycleStart();
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            onLifecycleStop();
        }
    };

    private boolean filterEnabled;
    private Set<String> filteredEvents = new HashSet<>();

    @Inject
    public EventsFilter(Lifecycle lifecycleOwner,
                        AppPreferences prefs) {
        this.lifecycleOwner = lifecycleOwner;
        this.prefs = prefs;
    }

    private void onLifecycleStart() {
        loadFilterState();
    }

    private void onLifecycleStop() {
        saveFilterState();
    }

    private void loadFilterState() {
        filterEnabled = prefs.getBoolean2("prefs.debug_panel.events_filter_state", false);
        Set<String> events = prefs.getStringSet2("prefs.debug_panel.events_filter");
        // A missing stored set keeps whatever is in memory, which before any edit is the empty
        // set.
        if (events != null) {
            filteredEvents = events;
        }
    }

    private void saveFilterState() {
        prefs.putBoolean2("prefs.debug_panel.events_filter_state", filterEnabled);
        prefs.putStringSet2("prefs.debug_panel.events_filter", filteredEvents);
    }

    public List<String> getAvailableEvents() {
        return Arrays.asList(ConstantsReader.readStaticConstants());
    }

    public boolean hasActiveFilter() {
        // Looks only at the set and ignores filterEnabled, so it is true whenever any name is
        // stored, even while the filter is switched off.
        return !filteredEvents.isEmpty();
    }

    public boolean hasDefaultFilter() {
        // True as soon as one default name is in the set; for example, a set holding only "Ad
        // Tapped" gives true.
        for (String defaultEventName : defaultEventNames) {
            if (isFiltered(defaultEventName)) {
                return true;
            }
        }
        return false;
    }

    public void addDefaultEvents() {
        filteredEvents.addAll(defaultEventNames);
    }

    /**
     * Names come from ConstantsReader.readStaticConstants(); the set ignores any that are already
     * present.
     */
    public void addAllEvents() {
        filteredEvents.addAll(getAvailableEvents());
    }

    public void addEvent(String eventOption) {
        filteredEvents.add(eventOption);
    }

    public void register() {
        LifecycleObservers.addObserver(lifecycleOwner, lifecycleObserver);
    }

    public boolean isEnabled() {
        return filterEnabled;
    }

    public boolean isFiltered(String eventName) {
        return filteredEvents.contains(eventName);
    }

    public void removeDefaultEvents() {
        // Removes only the default names; other names added to the set stay.
        defaultEventNames.forEach(filteredEvents::remove);
    }

    public void clearEvents() {
        filteredEvents.clear();
    }

    public void removeEvent(String event) {
        filteredEvents.remove(event);
    }

}
