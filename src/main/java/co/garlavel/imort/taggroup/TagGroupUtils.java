/*
 * Declares an empty final class with no fields or methods.
 */
package co.garlavel.imort.taggroup;

public final class TagGroupUtils
{
}
