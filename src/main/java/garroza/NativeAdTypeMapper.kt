/*
 * Maps a custom-event class name to its MediationSource, using the same seven keys as
 * AdapterNameMapper.
 */
package garroza

import app.logging.SoftAssertions
import ads.nativead.model.MediationSource
import javax.inject.Inject

class NativeAdTypeMapper @Inject constructor()
{
    fun toNativeAdType(className: String): MediationSource
    {
        // Exact, case-sensitive match on the class name.
        return when (className)
        {
            "MyTargetNative" -> MediationSource.MyTarget
            "GoogleAdmobNative" -> MediationSource.Google
            "ApplovinNativeMediation" -> MediationSource.ApplovinMediation
            "ApplovinNative" -> MediationSource.Applovin
            "IronSourceNativeMediation" -> MediationSource.IronSourceMediation
            "YandexNative" -> MediationSource.Yandex
            "FyberMRECNative" -> MediationSource.InneractiveMREC
            else ->
            {
                SoftAssertions.fail(
                    "can't find NativeAdType for class name = $className"
                )
                // Unlike AdapterNameMapper, an unknown name still yields a real value, Unknown,
                // rather than a marker callers must filter.
                MediationSource.Unknown
            }
        }
    }
}
