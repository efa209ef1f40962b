/*
 * Builds an error text from an optional base message followed by a numbered block of the key/value
 * entries in b. Each entry goes on its own line, and the block ends with a dashed line.
 */
package ue1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This class appends the exception context to a message.
 */
public class a_2 implements b_2, Serializable {
    /**
     * add serialversionuid
     */
    private static final long serialVersionUID = 20110706L;

    /** Variables to manage context values */
    private final List<we1.a_2<String, Object>> b = 
        new ArrayList<we1.a_2<String, Object>>();

    @Override
    public String a(String originalMessage) {
        StringBuilder buffer = new StringBuilder(256);

        // A null message adds nothing, so the text may begin directly with the context block.
        if (originalMessage != null) {
            buffer.append(originalMessage);
        }

        // With no entries, the result is only the message, or an empty string when it is null.
        if (!b.isEmpty()) {
            // A newline separates the block only when text comes before it.
            if (buffer.length() > 0) {
                buffer.append('\n');
            }

            buffer.append("Exception Context:\n");

            int i=0;
            
            for (we1.a_2<String, Object> entry : b) {
                buffer.append("\t[");
                // Pre-increment starts numbering at 1, so the second entry prints as a tab
                // followed by "[2:key=value]".
                buffer.append(++i);
                buffer.append(':');
                buffer.append(entry.getKey());
                buffer.append("=");
                Object value = entry.getValue();

                try {
                    // A null value prints "null". A toString that throws is caught and replaced by
                    // the text from c_2.a(e), so one bad value cannot stop the whole message.
                    buffer.append(Objects.toString(value));
                } catch (Exception e) {
                    buffer.append("Exception thrown on toString(): ");
                    buffer.append(c_2.a(e));
                }

                buffer.append("]\n");
            }

            buffer.append("---------------------------------");
        }

        return buffer.toString();
    }
}
