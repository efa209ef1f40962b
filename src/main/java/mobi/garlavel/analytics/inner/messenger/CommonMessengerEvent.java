/*
 * Extends InnerStatEvent with a properties object that nests chat, chat message and user payloads
 * for a messenger analytics event.
 */
package mobi.garlavel.analytics.inner.messenger;

import androidx.annotation.Nullable;

import co.milavia.bricks.DontObfuscate;

import com.google.gson.annotations.SerializedName;
import mobi.garlavel.analytics.inner.json.InnerStatEvent;
import mobi.garlavel.analytics.inner.messenger.properties.Message;
import chat.mute.MuteChatBody;
import chat.mute.UserIdBody;

@DontObfuscate
public class CommonMessengerEvent extends InnerStatEvent {
    public EventProperties properties;

    /**
     * Each call builds a new properties object, so values from an earlier call are dropped; a null
     * argument leaves that key null.
     */
    public void setProperties(@Nullable MuteChatBody chat, @Nullable Message message,
                              @Nullable UserIdBody user) {
        properties = new EventProperties();
        properties.chat = chat;
        properties.user = user;
        properties.message = message;
    }

    /**
     * Private and static, so only setProperties creates it; its fields reach the JSON through the
     * public properties field.
     */
    private static class EventProperties {
        @SerializedName("chat")
        public MuteChatBody chat;

        @SerializedName("chat_message")
        public Message message;

        @SerializedName("user")
        public UserIdBody user;
    }
}
