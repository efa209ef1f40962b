/*
 * Assembles a DataListener from the push tracker, title provider, data parser and domains handler
 * via DataModule.createDomainChanger. A null result makes checkNotNullFromProvides throw instead
 * of being returned.
 */
package content.di;

import app.callbacks.DataListener;
import app.callbacks.DomainsHandler;
import app.explore.parser.DataParser;

import explore.titles.TitleProvider;

import push.PushTracker;

public final class RepositoryFactory implements d30.c_2<DataListener> {

	public static DataListener provide(final PushTracker pushTracker, final TitleProvider titleProvider, final DataParser dataParser, final DomainsHandler domainsHandler) {
		return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.createDomainChanger(pushTracker, titleProvider, dataParser, domainsHandler));
	}
}
