/*
 * Immutable Gson-mapped body describing a chat mute; the @SerializedName keys, not the field
 * names, fix the JSON names, so fields can be renamed without changing the JSON.
 */
package chat.mute;

import com.google.gson.annotations.SerializedName;

public class MuteChatBody {
    @SerializedName("type")
    public final String type;
    @SerializedName("muted_time")
    public final String mutedTime;
    @SerializedName("id")
    public final String chatId;
    @SerializedName("time_ms")
    public final Long timeMs;

    public MuteChatBody(String type, String mutedTime, String chatId, Long timeMs) {
        this.type = type;
        this.mutedTime = mutedTime;
        this.chatId = chatId;
        this.timeMs = timeMs;
    }
}
