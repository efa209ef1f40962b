/*
 * Holds an integer width and height, both read-only after construction.
 */
package app.geometry

class Size2(val width: Int, val height: Int)
