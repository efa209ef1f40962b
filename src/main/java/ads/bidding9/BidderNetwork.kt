/*
 * Lists bidder networks, each one paired with a label.
 */
package ads.bidding9

/**
 * The label is private and never read here; it matches the constant name except for a few, such as
 * SmaatoHB, which has a space.
 */
enum class BidderNetwork(private val label: String) {
    Appodeal("Appodeal"),
    MiteZaHTML("MiteZaHTML"),
    AmazonHB("AmazonHB"),
    PrebidHB("PrebidHB"),
    SmaatoHB("Smaato HB"),
    NimbusHB("Nimbus HB"),
    GraviteHB("Gravite HB"),
    AdMob("AdMob"),
    AdX("AdX"),
    Inneractive("Inneractive"),
    Applovin("Applovin"),
    ApplovinV2("ApplovinV2"),
    IronSource("IronSource"),
    MyTarget("myTarget"),
    Yandex("Yandex"),
    Unknown("Unknown")
}
