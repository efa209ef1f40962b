/*
 * Predicate helpers: both filter overloads return a new ArrayList of matching items in iteration
 * order, and indexOf gives the first matching position.
 */
package app.files;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import functional.Predicate;

public class CollectionUtils {

    /**
     * Java picks this overload for List arguments; it yields the same result as the Collection
     * one.
     */
    public static <T>List<T> filter(List<T> items, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T> List<T> filter(Collection<T> items, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Returns -1 when nothing matches, including for an empty list; e.g. [a, b, b] with "equals b"
     * gives 1.
     */
    public static <T> int indexOf(List<T> items, Predicate<T> predicate) {
        for (int i = 0; i < items.size(); i++) {
            if (predicate.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

}
