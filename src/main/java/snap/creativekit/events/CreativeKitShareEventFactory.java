/*
 * Static factory returning a new CreativeKitShareEvent for the given base factory.
 */
package snap.creativekit.events;

import dagger.internal.Factory;
import kit.KitEventBaseFactory;

public final class CreativeKitShareEventFactory {

	public static CreativeKitShareEvent create(KitEventBaseFactory baseFactory) {
		return new CreativeKitShareEvent(baseFactory);
	}
}
