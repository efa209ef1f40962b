package survey

import com.google.gson.annotations.SerializedName

/** The name part of a survey event's payload. */
data class NameHolder(@SerializedName("name") val name: String)

/** The details part of a survey event's payload. */
data class DetailHolder(@SerializedName("details") val details: String)

/** A survey answer as an analytics payload: what was chosen and, when given, its details. */
data class NamedPayload(
    @SerializedName("survey") val name: NameHolder,
    @SerializedName("details") val details: DetailHolder? = null
)
