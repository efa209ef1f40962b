/*
 * Gives static access to the StoreHolder that ContainerModule provides for a root component; a
 * null result fails the Dagger not-null check with an exception.
 */
package mobi.garlavel.studio.container;

import app.studio.di.StoreHolder;
import app.studio.di.StudioRootComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContainerProvider {

	public static StoreHolder container(StudioRootComponent rootComponent) {
		return Preconditions.checkNotNullFromProvides(ContainerModule.INSTANCE.provideStoreHolder(rootComponent));
	}
}
