/*
 * Builds a server event marking the start of a creative kit share.
 */
package snap.creativekit.events;

import com.snapchat.kit.sdk.core.metrics.model.CreativeKitEventBase;
import com.snapchat.kit.sdk.core.metrics.model.CreativeKitShareStart;
import com.snapchat.kit.sdk.core.metrics.model.KitType;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventData;

import kit.KitEventBaseFactory;

public final class CreativeKitShareEvent {

	private final KitEventBaseFactory baseFactory;

	CreativeKitShareEvent(KitEventBaseFactory baseFactoryParam) {
		this.baseFactory = baseFactoryParam;
	}

	public final ServerEvent toServerEvent() {
		// Nests a kit event base, created for the creative kit with version 1.13.2, inside a
		// creative kit event base, a share-start record, event data and finally the ServerEvent.
		return new ServerEvent.Builder().event_data(new ServerEventData.Builder().creative_kit_share_start(new CreativeKitShareStart.Builder().creative_kit_event_base(new CreativeKitEventBase.Builder().kit_event_base(baseFactory.create(KitType.CREATIVE_KIT, "1.13.2")).build()).build()).build()).build();
	}
}
