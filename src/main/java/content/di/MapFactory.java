/*
 * Passes a string-keyed map of DataListener providers to DataModule.createHandlerDispatcher and
 * returns the resulting ElementFactory, rejecting null.
 */
package content.di;

import app.callbacks.DataListener;

import explore.elements.ElementFactory;

import java.util.Map;

public final class MapFactory implements d30.c_2<ElementFactory> {

	public static ElementFactory provide(final Map<String, javax.inject.Provider<DataListener>> handlers) {
		return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.createHandlerDispatcher(handlers));
	}
}
