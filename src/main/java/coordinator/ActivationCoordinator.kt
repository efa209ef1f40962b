package coordinator

/**
 * How a host builds a feature's dialog handler from the pieces the dialog has at hand (its
 * activity, toaster, starter, close action and root view): the feature names the five inputs and
 * the result, the host supplies the building as a lambda.
 */
fun interface ActivationCoordinator<A, B, C, D, E, R> {

    fun create(first: A, second: B, third: C, fourth: D, fifth: E): R
}
