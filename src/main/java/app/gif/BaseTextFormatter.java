/*
 * Empty base type with no members; HashtagFormatter extends it and adds only static methods.
 */
package app.gif;

public class BaseTextFormatter {

}
