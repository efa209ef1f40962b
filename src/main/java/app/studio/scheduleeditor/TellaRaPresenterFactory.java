/*
 * Creates the TellaRaContract store from a ScheduleEditComponent through ComponentFactoryProvider,
 * and throws if that provider returns null.
 */
package app.studio.scheduleeditor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tellara.ScheduleEditComponent;
import tellara.TellaRaContract;

public final class TellaRaPresenterFactory {
    public static TellaRaContract create(ScheduleEditComponent scheduleEditComponent) {
        return Preconditions.checkNotNullFromProvides(ComponentFactoryProvider.Companion.provideStore(scheduleEditComponent));
    }
}
