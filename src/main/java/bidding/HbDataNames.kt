package bidding

/**
 * The bidding adapters name Prebid's header-bidding settings PrebidHbData; they are [PrebidHBData].
 */
typealias PrebidHbData = PrebidHBData

/**
 * Smaato's header-bidding settings under the name the Smaato adapters use; they are [SmaatoHBData].
 */
typealias SmaatoHbData = SmaatoHBData
