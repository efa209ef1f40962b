package mobi.garlavel.analytics.inner.messenger;

import com.google.gson.annotations.SerializedName;

import mobi.garlavel.analytics.inner.json.InnerStatEvent;
import mobi.garlavel.analytics.inner.messenger.properties.ChatListOpenProperties;

/**
 * "Chat List Open Time": how long the chat list took to show and how many chats it held.
 */
public class ChatListOpenMessengerEvent extends InnerStatEvent {
    @SerializedName("properties")
    public final ChatListOpenProperties properties;

    public ChatListOpenMessengerEvent(ChatListOpenProperties properties) {
        this.properties = properties;
    }
}
