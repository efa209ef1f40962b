/*
 * Builds a stats event whose JSON nests the chat id as properties.chat.id; callers pass only a
 * ChatData, and the constructor wraps it in Properties.
 */
package mobi.garlavel.analytics.inner.messenger.properties;

import com.google.gson.annotations.SerializedName;

import mobi.garlavel.analytics.inner.json.InnerStatEvent;

/**
 * "Chat Media Download Error": the chat whose media failed to load.
 */
public class ChatMediaDownloadError extends InnerStatEvent {
    @SerializedName("properties")
    public final Properties properties;

    public ChatMediaDownloadError(ChatData chat) {
        this.properties = new Properties(chat);
    }

    public static class Properties {
        @SerializedName("chat")
        public final ChatData chat;

        /**
         * Package-private, so code outside this package gets a Properties only through the event's
         * constructor.
         */
        Properties(ChatData chat) {
            this.chat = chat;
        }
    }

    public static class ChatData {
        @SerializedName("id")
        public final String id;

        public ChatData(String id) {
            this.id = id;
        }
    }
}
