package functional;

/**
 * Picks the fragments a sweep of cached components should drop (FragmentComponentInjector's detach
 * passes a lambda matching the fragments of the activity that goes away).
 */
public interface FragmentFilter<T> extends Predicate<T> {
}
