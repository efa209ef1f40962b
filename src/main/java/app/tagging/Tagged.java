package app.tagging;

/**
 * Represents a tagged object or entity.
 */
public interface Tagged {
    /**
     * Returns the tag associated with the object or entity.
     *
     * @return a string representing the tag.
     */
    String getTag();
}
