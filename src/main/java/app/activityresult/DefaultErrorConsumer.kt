/*
 * Error consumer that passes each throwable unchanged to ErrorLogger's handling.
 */
package app.activityresult

open class DefaultErrorConsumer : ErrorLogger() {

    override fun accept(t: Throwable) {
        super.accept(t)
    }
}
