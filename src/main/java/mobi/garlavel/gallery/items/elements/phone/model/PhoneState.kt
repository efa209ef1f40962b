package mobi.garlavel.gallery.items.elements.phone.model

import co.`milavia`.bricks.DontObfuscate

@DontObfuscate
enum class PhoneState {
    /**
     * Constant order fixes each ordinal; reordering changes ordinal() values.
     */
    NOT_VERIFIED,
    VERIFIED
}
