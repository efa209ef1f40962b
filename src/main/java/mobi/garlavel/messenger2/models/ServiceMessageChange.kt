package mobi.garlavel.messenger2.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One change that a service message of a chat reports (a title, cover or description set by an
 * operator): the property changed and its new value, as the message text names them.
 */
@Parcelize
class ServiceMessageChange(
    val field: String? = null,
    val value: String? = null,
) : Parcelable
