/*
 * Declares an empty final class with no members at all.
 */
package placeholder.empty;

public final class EmptyHolderK3 {}
