package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/** A video caption's placement in the upload: the time (ms) from which it shows. */
data class Caption(@SerializedName("time") val time: Long?)
