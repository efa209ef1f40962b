/*
 * States a requirement can be in, including unknown and already obtained.
 */
package requirement

enum class Requirement {
    UNKNOWN, REQUIRED, NOT_REQUIRED, OBTAINED
}
