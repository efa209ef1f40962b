package functional;

/**
 * Tells whether one item passes a filter (CollectionUtils' filter and index searches, CommentFinder's id match).
 */
public interface Predicate<T> {
    boolean test(T item);
}
