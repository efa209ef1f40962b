package mobi.garlavel.rest.content.upload

import com.google.gson.annotations.SerializedName

/**
 * A caption's placement in the upload, as the publish services read it from their intent's
 * caption-position extra (an int).
 */
data class Caption(@SerializedName("time") val time: Int?)
