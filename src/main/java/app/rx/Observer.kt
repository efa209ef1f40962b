/*
 * Receives values through onNext and an end signal through onComplete.
 */
package app.rx

interface Observer<in T> {

    fun onNext(value: T)
    fun onComplete()
}
