package mobi.garlavel.studio.container;

import app.studio.di.StoreHolder;
import app.studio.di.StudioRootComponent;

import d30.c_2;
import d30.e_2;

public final class ContainerProvider implements c_2<StoreHolder> {

	public static StoreHolder container(StudioRootComponent rootComponent) {
		// A static factory that builds the StoreHolder from ContainerModule using the given root
		// component.
		return e_2.d(ContainerModule.INSTANCE.provideStoreHolder(rootComponent));
	}
}
