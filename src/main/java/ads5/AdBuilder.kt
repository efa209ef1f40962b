/*
 * Defines a generic builder that turns a context, resource ids and two flags into an ad model of
 * type T, plus a reified factory that maps a requested builder class to a new instance of it.
 */
package ads5

import android.content.Context
import ads3.NativeAdResourceIds

abstract class AdBuilder<T> {
    abstract fun create(context: Context,
                        resources: NativeAdResourceIds,
                        isHintOverlayEnabled: Boolean = true,
                        isMaxNativeViewFixEnabled: Boolean): T

    companion object {
        // Creates the builder instance matching the requested builder type
        inline fun <reified B : AdBuilder<*>> provideAdBuilder(): B {
            // The match is on the exact class, so a subclass of a listed builder falls to the else
            // branch and throws.
            val builder: AdBuilder<*> = when (B::class) {
                VastOnlyAdBuilder::class -> VastOnlyAdBuilder()
                FlexAdBuilder::class -> FlexAdBuilder()
                DefaultRepliesAdBuilder::class -> DefaultRepliesAdBuilder()
                VastRepliesAdBuilder::class -> VastRepliesAdBuilder()
                else -> throw IllegalArgumentException("unsupported param = ${B::class.simpleName}")
            }
            // The cast cannot fail, because each branch creates exactly the class B named.
            return builder as B
        }
    }
}
