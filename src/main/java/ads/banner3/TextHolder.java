/*
 * Holds a display string with an optional subtitle and hint. The one-argument constructor leaves
 * both optional parts null, and value and subtitle are read back through getters.
 */
package ads.banner3;

import androidx.annotation.Nullable;

public class TextHolder {
    private String value;
    @Nullable
    private final String subtitle;
    @Nullable
    private final String hint;

    public TextHolder(String value) {
        this(value, null, null);
    }

    public TextHolder(String value, @Nullable String subtitle, @Nullable String hint) {
        this.value = value;
        this.subtitle = subtitle;
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public String getSubtitle(){
        return subtitle;
    }
}
