/*
 * Enum with two constants, START and END, naming the two boundaries.
 */
package boundary

enum class Boundary {
    START,

    END
}
