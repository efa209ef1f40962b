/*
 * Lists the kinds of ad entry, and each kind holds a class reference to an AdBaseItem type.
 */
package ads.nativead.model

import kotlin.reflect.KClass

enum class AdItemType(private val adClass: KClass<out AdBaseItem>) {
    NATIVE_AD_ITEM(AdBaseItem::class),
    FAKE_NATIVE_AD(FakeNativeAdItem::class);
}
