// Stands in for UMP's FormError (com.google.android.ump): why a consent form or update failed.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String) {

    object ErrorCode {
        const val INVALID_OPERATION = 3
    }
}
