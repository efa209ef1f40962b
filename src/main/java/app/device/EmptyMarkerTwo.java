/*
 * Defines an empty final class holding no state and no behavior of its own.
 */
package app.device;

public final class EmptyMarkerTwo {}
