package mobi.garlavel.rest.content.extraElements

import com.google.gson.annotations.SerializedName

/** The extra feed elements answer: the cards the server offers for the feed. */
class ExtraElements(
    @SerializedName("elements") val elements: List<ExtraElement> = emptyList()
)
