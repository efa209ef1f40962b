package app.stats;

/**
 * Common base of the int holders that extend it; it adds no fields of its own.
 */
public abstract class IntModelBase {
}
