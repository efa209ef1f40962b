package ads.nativead.model

/**
 * Which network or in-house source filled a native slot; its name is what analytics and tier names report.
 */
enum class MediationSource {
    Unknown,
    InHouseNative,
    InHouseNativeComments,
    InHouseNativeReplies,
    Applovin,
    ApplovinMediation,
    ApplovinMediationComments,
    ApplovinMediationReplies,
    IronSourceMediation,
    Google,
    Facebook,
    Yandex,
    MyTarget,
    Nimbus,
    Prebid,
    PrebidMREC,
    PrebidVast,
    AmazonMREC,
    AmazonVast,
    SmaatoMREC,
    InneractiveMREC,
}

/** The native-ad type as the adapters and ad sources name it: the same values as [MediationSource]. */
typealias ExtraDetails = MediationSource
