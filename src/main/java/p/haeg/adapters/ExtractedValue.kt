package p.haeg.adapters

/** A text [AdDataExtractor2.extract] found inside an ad object, such as the bid response a network SDK keeps. */
class ExtractedValue(private val value: String) {
    fun getResult(): String = value
}
