/*
 * Declares an empty final class with no constants or other members.
 */
package app.device;

public final class CreativeRenderType {
}
