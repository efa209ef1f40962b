/*
 * Returns the two StringProvider strings by decoding a fixed number run with ByteDecoder.decode
 * and reading the bytes as UTF-8, once per call.
 */
package app.auth.strings

public class StringProviderTwo : StringProvider {
    override fun first(): String = String(
        ByteDecoder.decode(
            87, 108, 104, 85, 85, 66, 108, 99, 86, 107, 86, 99, 88, 48, 104, 90, 81, 103, 99, 67, 81, 103,
            49, 84, 72, 86, 116, 89, 69, 66, 104, 90, 66, 120, 108, 101, 88, 70, 99, 71, 86, 108, 119, 86, 87, 119,
            48, 82, 85, 70, 115, 97, 65, 120, 78, 100, 66, 119, 120, 101, 81, 81, 77, 90, 88, 104, 112, 73, 69, 103,
            69, 66, 72, 103, 69, 75, 10, 70, 120, 112, 76, 71, 119, 85, 97, 65, 66, 111, 99, 65, 120, 116, 77, 67,
            107, 69, 69, 10,
        ),
        Charsets.UTF_8,
    )

    /**
     * As with first, the resulting String is a new object on each call, so callers comparing
     * results should use equality, not identity.
     */
    override fun second(): String = String(
        ByteDecoder.decode(
            80, 119, 65, 114, 82, 65, 77, 113, 75, 69, 81, 43, 70, 105, 120, 102, 88, 67, 116, 90, 100,
            67, 66, 87, 82, 122, 90, 90, 67, 65, 103, 55, 10,
        ),
        Charsets.UTF_8,
    )
}
