package app.billing3;

/**
 * Empty final class with no fields, methods or state.
 */
public final class PlaceholderModule {
}
