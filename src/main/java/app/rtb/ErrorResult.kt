/*
 * An RTB service result that carries the ResponseError of a failed request.
 */
package app.rtb

data class ErrorResult(val responseError: ResponseError) : AbstractRtbService() {
    override fun toString(): String = "Error(responseError=$responseError)"
}
