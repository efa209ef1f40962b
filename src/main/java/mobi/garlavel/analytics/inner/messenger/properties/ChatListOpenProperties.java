package mobi.garlavel.analytics.inner.messenger.properties;

import com.google.gson.annotations.SerializedName;

/**
 * The chat list's loading time and the number of chats it showed.
 */
public class ChatListOpenProperties {
    @SerializedName("time_ms")
    public final long timeMs;

    @SerializedName("chats_count")
    public final int chatsCount;

    public ChatListOpenProperties(long timeMs, int chatsCount) {
        this.timeMs = timeMs;
        this.chatsCount = chatsCount;
    }
}
