package snap.creativekit.events;

import inject.Factory;
import kit.KitEventBaseFactory;

public final class CreativeKitShareEventFactory implements Factory<CreativeKitShareEvent> {

	/**
	 * Each call returns a new event wrapping the given base factory.
	 */
	public static CreativeKitShareEvent create(KitEventBaseFactory baseFactory) {
		return new CreativeKitShareEvent(baseFactory);
	}
}
