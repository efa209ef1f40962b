/*
 * Supplies the two StringProvider strings. Each is rebuilt on every call by passing a fixed run of
 * numbers to ByteDecoder.decode and reading the returned bytes as UTF-8, and nothing is cached.
 */
package app.auth.strings

public class StringProviderOne : StringProvider {
    override fun first(): String = String(
        ByteDecoder.decode(
            88, 108, 90, 88, 88, 104, 53, 81, 86, 69, 86, 89, 86, 48, 57, 86, 81, 103, 86, 82, 71, 49, 56,
            68, 69, 70, 57, 102, 83, 119, 85, 101, 86, 70, 57, 71, 87, 49, 66, 65, 71, 65, 65, 102, 88, 81, 48, 79,
            71, 85, 48, 73, 85, 104, 73, 71, 88, 119, 57, 86, 81, 81, 77, 90, 88, 104, 112, 73, 69, 103, 69, 66, 72,
            103, 69, 75, 70, 120, 112, 76, 71, 119, 85, 97, 65, 66, 111, 99, 65, 120, 116, 77, 67, 107, 69, 69,
        ),
        Charsets.UTF_8,
    )

    /**
     * String(bytes, UTF_8) replaces malformed byte sequences instead of throwing, so a bad decode
     * shows up as altered text, not as an exception.
     */
    override fun second(): String = String(
        ByteDecoder.decode(
            75, 105, 65, 104, 79, 110, 52, 120, 83, 48, 99, 54, 73, 104, 77, 86, 70, 49, 81, 99, 100, 119,
            81, 81, 65, 68, 116, 88, 86, 70, 81, 65, 85, 84, 69, 101, 73, 121, 56, 107, 68, 81, 111, 114, 71, 122,
            111, 61,
        ),
        Charsets.UTF_8,
    )
}
