/*
 * Open, empty base class that MathUtils extends.
 */
package math

open class MathBase
