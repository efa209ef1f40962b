// Stand-in for the BidMachine SDK's io.bidmachine.utils.BMError and Gender (no registry serves the SDK): the errors a
// request or an ad reports, as shared instances like the SDK's. Called members only.
package io.bidmachine.utils

class BMError private constructor(val code: Int, val message: String) {

    override fun toString() = "BMError($code, $message)"

    companion object {
        @JvmField val Request = BMError(100, "request error")
        @JvmField val Server = BMError(101, "server error")
        @JvmField val NoConnection = BMError(102, "no connection")
        @JvmField val TimeoutError = BMError(103, "timeout")
        @JvmField val NoFill = BMError(104, "no fill")
        @JvmField val AlreadyShown = BMError(105, "already shown")
        @JvmField val Destroyed = BMError(106, "destroyed")
        @JvmField val Expired = BMError(107, "expired")
        @JvmField val Internal = BMError(108, "internal error")
    }
}

enum class Gender { Female, Male, Omitted }
