package com.mibefen.sdk.engine

/**
 * The ad networks and mediations the verification SDK has adapters for. [id] is what travels in intents and
 * storage, [lowerCaseName] what its reports and config keys use.
 */
enum class AdSdk(val id: Int) {
    NONE(0),
    ADMOB(1),
    GAM(2),
    MAX(3),
    APPLOVIN(4),
    PREBID(5),
    MYTARGET(6),
    GRAVITE(7),
    BID_MACHINE(8),
    ADMOST(9),
    YANDEX(10),
    PANGLE(11),
    BIGO_ADS(12),
    OPEN_WRAP_DFP(13),
    IRONSOURCE(14),
    LEVELPLAY(15),
    UNITY(16),
    AMAZON(17),
    MOLOCO(18),
    ADCOLONY(19),
    NIMBUS(20),
    MESON(21),
    FACEBOOK(22),
    VUNGLE(23),
    INMOBI(24),
    CHARTBOOST(25),
    MINTEGRAL(26),
    APPODEAL(27);

    val lowerCaseName: String get() = name.lowercase()

    companion object {
        /** The SDK with this [id]; an unknown or missing id gives [NONE]. */
        @JvmStatic
        fun valueFrom(id: Int?): AdSdk = entries.firstOrNull { it.id == id } ?: NONE
    }
}
