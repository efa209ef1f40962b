/*
 * Finds URL-like spans in a string and returns them as Entity objects holding their text and start
 * and end offsets. A cheap character precheck returns an empty list before any regex work, and the
 * choice of character depends on requireDomain. Each linkPattern match may be dropped, and a kept
 * match is trimmed by urlPattern, with its end offset moved to fit the trimmed text. Every
 * returned entity has type URL.
 */
package text.links;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

public class LinkExtractor {

    /**
     * Decides both the precheck character in extractEntities and whether matches without group 4
     * can be kept.
     */
    protected boolean requireDomain = true;

    public static class Entity {

        public enum Type2 {URL, HASHTAG, MENTION, CASHTAG}

        protected String domain = null;

        protected String scheme = null;

        protected final Type2 type;

        protected final String text;

        protected int start;

        protected int end;

        protected final String normalized;

        public Entity(int start, int end, String text, String normalized, Type2 type) {
            this.start = start;
            this.end = end;
            this.text = text;
            this.normalized = normalized;
            this.type = type;
        }

        public Entity(int start, int end, String text, Type2 type) {
            this(start, end, text, null, type);
        }

        /**
         * Equality uses type, offsets and text only, so two entities that differ only in
         * normalized, domain or scheme are equal; hashCode uses the same four fields, which keeps
         * the two consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Entity)) {
                return false;
            }

            Entity other = (Entity) o;
            return type.equals(other.type)
                    && start == other.start
                    && end == other.end
                    && text.equals(other.text);
        }

        @Override
        public int hashCode() {
            return type.hashCode() + text.hashCode() + start + end;
        }

        @Override
        public String toString() {
            return text + "(" + type + ") [" + start + "," + end + "]";
        }

    }

    public List<Entity> extractEntities(String text) {
        if (text == null || text.length() == 0) {
            // Null and empty input both give an immutable empty list, so callers must not add to
            // the result.
            return Collections.emptyList();
        }

        // With requireDomain set, text without a dot cannot yield a link, for example "hello
        // world"; without it, a colon is required instead.
        if (text.indexOf(requireDomain ? '.' : ':') == -1) {
            return Collections.emptyList();
        }

        List<Entity> entities = new ArrayList<Entity>();

        Matcher matcher = Patterns.linkPattern.matcher(text);

        while (matcher.find()) {
            // A match without group 4 is kept only when requireDomain is set and group 2 doesn't match domainPattern
            if (matcher.group(4) == null && (!requireDomain || Patterns.domainPattern.matcher(matcher.group(2)).matches())) {
                continue;
            }
            String link = matcher.group(3);
            // Offsets come from group 3, not the whole match, so any text matched outside group 3
            // is excluded from the entity.
            int matchSpan = matcher.start(3);
            int matchEnd = matcher.end(3);
            Matcher urlMatcher = Patterns.urlPattern.matcher(link);
            if (urlMatcher.find()) {
                link = urlMatcher.group();
                // Keeps the start and sets the end to start plus the trimmed length: a group 3
                // span of 10..30 (length 20) trimmed to 15 characters gives a difference of -5 and
                // an end of 25.
                int positionDiff = link.length() - (matchEnd - matchSpan);
                matchEnd += positionDiff;
            }
            Entity entity = new Entity(matchSpan, matchEnd, link, Entity.Type2.URL);
            entities.add(entity);
        }

        // Entities appear in the order linkPattern finds them, left to right in the text.
        return entities;
    }
}
