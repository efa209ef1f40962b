/*
 * Implements StringProvider with two fixed number runs that ByteDecoder.decode turns into bytes,
 * which are then read as UTF-8 text. Each call decodes afresh.
 */
package app.auth.strings

public class StringProviderThree : StringProvider {
    /**
     * first and second share this construction and differ only in their input numbers, so changing
     * either result means replacing its whole run.
     */
    override fun first(): String = String(
        ByteDecoder.decode(
            86, 70, 53, 85, 87, 104, 112, 89, 85, 85, 74, 100, 88, 48, 112, 90, 81, 108, 69, 79, 88, 81,
            77, 73, 70, 65, 99, 77, 71, 119, 78, 99, 86, 66, 116, 65, 71, 81, 52, 97, 67, 104, 116, 80, 67, 86, 107,
            75, 88, 120, 48, 79, 86, 104, 49, 100, 88, 82, 99, 67, 81, 81, 77, 90, 88, 104, 112, 73, 69, 103, 69,
            66, 72, 103, 69, 75, 70, 120, 112, 76, 71, 119, 85, 97, 65, 66, 111, 99, 65, 120, 116, 77, 67, 107, 69,
            69,
        ),
        Charsets.UTF_8,
    )

    override fun second(): String = String(
        ByteDecoder.decode(
            75, 105, 65, 104, 79, 110, 52, 120, 83, 49, 103, 53, 76, 65, 119, 75, 66, 65, 65, 82, 86, 67,
            77, 121, 71, 84, 103, 104, 83, 68, 115, 116, 65, 65, 53, 98, 65, 81, 116, 70, 88, 104, 52, 52, 75, 67,
            77, 61,
        ),
        Charsets.UTF_8,
    )
}
