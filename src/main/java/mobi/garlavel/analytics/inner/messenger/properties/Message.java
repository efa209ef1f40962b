package mobi.garlavel.analytics.inner.messenger.properties;

import co.milavia.bricks.DontObfuscate;

import gw.c_2;

@DontObfuscate
public class Message {

    @c_2("type")
    public final String type;

    @c_2("time_ms")
    public final Long timeMs;

    /**
     * Both fields are final; timeMs is a boxed Long and may be null.
     */
    public Message(String type, Long timeMs) {
        this.type = type;
        this.timeMs = timeMs;
    }
}
