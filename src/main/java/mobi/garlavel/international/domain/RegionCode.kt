/*
 * Maps each region constant to a short backend string and back; the attached Gson adapter reads
 * and writes that string instead of the enum name.
 */
package mobi.garlavel.international.domain

import co.`milavia`.bricks.DontObfuscate
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.google.gson.annotations.JsonAdapter

@DontObfuscate
@JsonAdapter(RegionCode.GsonTypeAdapter::class)
enum class RegionCode(
    val backendValue: String
) {
    USA("US"),
    GERMANY("DE"),
    ITALY("IT"),
    FRANCE("FR"),
    TURKEY("TR"),
    BRAZIL("BR"),
    UK("UK"),
    MEXICO("MX"),
    SPAIN("ES"),
    RUSSIA("RU"),
    INDIA("IN"),
    PAKISTAN("PK"),
    PHILIPPINES("PH"),
    MALAYSIA("MY"),
    NIGERIA("NG"),
    INDONESIA("ID"),
    SOUTH_AFRICA("ZA"),
    /**
     * Fallback returned by the adapter for JSON null and for any string that matches no
     * backendValue.
     */
    UNKNOWN("X3");

    @DontObfuscate
    class GsonTypeAdapter : TypeAdapter<RegionCode>() {

        /**
         * For example, "DE" gives GERMANY, while "de" or "GB" give UNKNOWN, because the comparison
         * is exact and case-sensitive.
         */
        override fun read(reader: JsonReader): RegionCode {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return UNKNOWN
            }

            val backendValue = reader.nextString()
            // Linear scan over all constants that returns the first match.
            return entries.firstOrNull { it.backendValue == backendValue } ?: UNKNOWN
        }

        override fun write(out: JsonWriter, value: RegionCode?) {
            if (value == null) {
                out.nullValue()
            } else {
                // UNKNOWN is written as its own backend string, so it reads back as UNKNOWN.
                out.value(value.backendValue)
            }
        }
    }
}
