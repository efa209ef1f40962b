package imageloading

/**
 * How an ad image may be loaded: [enabled] lets the request fetch the image over the network;
 * off, only an image already cached is shown (the placeholder otherwise).
 */
class ImageLoadOptions private constructor(val enabled: Boolean) {

    class Builder {
        private var enabled = false

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = ImageLoadOptions(enabled)
    }
}
