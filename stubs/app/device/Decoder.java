// Stand-in for the fraud sensor SDK's decoder of its encoded strings (Sdk's base URL and the values of JsonKeys).
// It decodes nothing: decode hands back the value it is given unchanged, so those strings stay encoded and unread.
package app.device;

final class Decoder {

    private Decoder() {
    }

    static String decode(String value) {
        return value;
    }
}
