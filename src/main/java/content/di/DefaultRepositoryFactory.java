/*
 * Supplies the DataListener built by DataModule.createNoOpDomainHandler, and fails if that call
 * returns null.
 */
package content.di;

import app.callbacks.DataListener;

public final class DefaultRepositoryFactory implements d30.c_2<DataListener> {

	public static DataListener provide() {
		return dagger.internal.Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.createNoOpDomainHandler());
	}
}
