package chat.mute;

import gw.c_2;

/**
 * Takes the values as given. timeMs is a boxed Long, so it may be null.
 */
public class MuteChatBody {
    @c_2("type")
    public final String type;
    @c_2("muted_time")
    public final String mutedTime;
    @c_2("id")
    public final String chatId;
    @c_2("time_ms")
    public final Long timeMs;

    public MuteChatBody(String type, String mutedTime, String chatId, Long timeMs) {
        this.type = type;
        this.mutedTime = mutedTime;
        this.chatId = chatId;
        this.timeMs = timeMs;
    }
}
