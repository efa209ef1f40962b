/*
 * Supplies fixed app-level ad settings from compile-time constants: a placement name, an app id, a
 * 120000 ms timeout and a JSON configuration string. Every getter returns its constant unchanged,
 * so changing any value means editing this object and rebuilding.
 */
package ads3

internal object DefaultAppAdConfig : AppAdConfig {
    /**
     * Enabled is fixed to true here, overriding the false default in AppAdConfig.
     */
    private const val enabled = true
    /**
     * The placement name and app id are returned verbatim by their getters, with no validation.
     */
    private const val placementName = "YOUR_PLACEMENT_ID"
    private const val appId = "YOUR_APP_ID"
    /**
     * 120000 ms is 120 seconds, three times the 40000 ms used by the banner, native and VAST
     * configs.
     */
    private const val timeoutMillis: Long = 120000
    /**
     * A JSON object with one key, data, holding an array of objects that each have a name and a
     * value, both as strings. Names share the suffix _spp, and values climb from 0.01 to 20: by
     * 0.01 up to 0.05, by 0.1 up to 2, by 0.2 up to 10 and by 0.5 up to 20. Nothing here parses or
     * checks the text, so a reader must treat values as quoted strings such as "0.01", not as
     * numbers.
     */
    private const val configJson: String = "{\"data\":[{\"name\":\"k9340000_spp\",\"value\":\"0.01\"},{\"name\":\"4j680000_spp\",\"value\":\"0.02\"},{\"name\":\"os9c0000_spp\",\"value\":\"0.03\"},{\"name\":\"82dg0000_spp\",\"value\":\"0.04\"},{\"name\":\"sbgk0000_spp\",\"value\":\"0.05\"},{\"name\":\"knw41000_spp\",\"value\":\"0.1\"},{\"name\":\"4bt92000_spp\",\"value\":\"0.2\"},{\"name\":\"oype3000_spp\",\"value\":\"0.3\"},{\"name\":\"8mmj4000_spp\",\"value\":\"0.4\"},{\"name\":\"s9jo5000_spp\",\"value\":\"0.5\"},{\"name\":\"cxft6000_spp\",\"value\":\"0.6\"},{\"name\":\"wkcy7000_spp\",\"value\":\"0.7\"},{\"name\":\"g8939000_spp\",\"value\":\"0.8\"},{\"name\":\"0w58a000_spp\",\"value\":\"0.9\"},{\"name\":\"kj2db000_spp\",\"value\":\"1\"},{\"name\":\"47zhc000_spp\",\"value\":\"1.1\"},{\"name\":\"ouvmd000_spp\",\"value\":\"1.2\"},{\"name\":\"8isre000_spp\",\"value\":\"1.3\"},{\"name\":\"s5pwf000_spp\",\"value\":\"1.4\"},{\"name\":\"ctl1h000_spp\",\"value\":\"1.5\"},{\"name\":\"wgi6i000_spp\",\"value\":\"1.6\"},{\"name\":\"g4fbj000_spp\",\"value\":\"1.7\"},{\"name\":\"0sbgk000_spp\",\"value\":\"1.8\"},{\"name\":\"kf8ll000_spp\",\"value\":\"1.9\"},{\"name\":\"435qm000_spp\",\"value\":\"2\"},{\"name\":\"8eyzo000_spp\",\"value\":\"2.2\"},{\"name\":\"cpr9r000_spp\",\"value\":\"2.4\"},{\"name\":\"g0ljt000_spp\",\"value\":\"2.6\"},{\"name\":\"kbetv000_spp\",\"value\":\"2.8\"},{\"name\":\"om73y000_spp\",\"value\":\"3\"},{\"name\":\"sx0d0100_spp\",\"value\":\"3.2\"},{\"name\":\"w8um2100_spp\",\"value\":\"3.4\"},{\"name\":\"0knw4100_spp\",\"value\":\"3.6\"},{\"name\":\"4vg67100_spp\",\"value\":\"3.8\"},{\"name\":\"86ag9100_spp\",\"value\":\"4\"},{\"name\":\"ch3qb100_spp\",\"value\":\"4.2\"},{\"name\":\"gswzd100_spp\",\"value\":\"4.4\"},{\"name\":\"k3q9g100_spp\",\"value\":\"4.6\"},{\"name\":\"oejji100_spp\",\"value\":\"4.8\"},{\"name\":\"spctk100_spp\",\"value\":\"5\"},{\"name\":\"w063n100_spp\",\"value\":\"5.2\"},{\"name\":\"0czcp100_spp\",\"value\":\"5.4\"},{\"name\":\"4nsmr100_spp\",\"value\":\"5.6\"},{\"name\":\"8ylwt100_spp\",\"value\":\"5.8\"},{\"name\":\"c9f6w100_spp\",\"value\":\"6\"},{\"name\":\"gk8gy100_spp\",\"value\":\"6.2\"},{\"name\":\"kv1q0200_spp\",\"value\":\"6.4\"},{\"name\":\"o6vz2200_spp\",\"value\":\"6.6\"},{\"name\":\"sho95200_spp\",\"value\":\"6.8\"},{\"name\":\"wshj7200_spp\",\"value\":\"7\"},{\"name\":\"04bt9200_spp\",\"value\":\"7.2\"},{\"name\":\"4f43c200_spp\",\"value\":\"7.4\"},{\"name\":\"8qxce200_spp\",\"value\":\"7.6\"},{\"name\":\"c1rmg200_spp\",\"value\":\"7.8\"},{\"name\":\"gckwi200_spp\",\"value\":\"8\"},{\"name\":\"knd6l200_spp\",\"value\":\"8.2\"},{\"name\":\"oy6gn200_spp\",\"value\":\"8.4\"},{\"name\":\"s90qp200_spp\",\"value\":\"8.6\"},{\"name\":\"wktzr200_spp\",\"value\":\"8.8\"},{\"name\":\"0wm9u200_spp\",\"value\":\"9\"},{\"name\":\"47gjw200_spp\",\"value\":\"9.2\"},{\"name\":\"8i9ty200_spp\",\"value\":\"9.4\"},{\"name\":\"ct231300_spp\",\"value\":\"9.6\"},{\"name\":\"g4wc3300_spp\",\"value\":\"9.8\"},{\"name\":\"kfpm5300_spp\",\"value\":\"10\"},{\"name\":\"cp8bb300_spp\",\"value\":\"10.5\"},{\"name\":\"4zrzg300_spp\",\"value\":\"11\"},{\"name\":\"w8bom300_spp\",\"value\":\"11.5\"},{\"name\":\"oiucs300_spp\",\"value\":\"12\"},{\"name\":\"gsd1y300_spp\",\"value\":\"12.5\"},{\"name\":\"82xp3400_spp\",\"value\":\"13\"},{\"name\":\"0cge9400_spp\",\"value\":\"13.5\"},{\"name\":\"slz2f400_spp\",\"value\":\"14\"},{\"name\":\"kvirk400_spp\",\"value\":\"14.5\"},{\"name\":\"c52gq400_spp\",\"value\":\"15\"},{\"name\":\"4fl4w400_spp\",\"value\":\"15.5\"},{\"name\":\"wo4t1500_spp\",\"value\":\"16\"},{\"name\":\"oynh7500_spp\",\"value\":\"16.5\"},{\"name\":\"g876d500_spp\",\"value\":\"17\"},{\"name\":\"8iqui500_spp\",\"value\":\"17.5\"},{\"name\":\"0s9jo500_spp\",\"value\":\"18\"},{\"name\":\"s1t7u500_spp\",\"value\":\"18.5\"},{\"name\":\"kbcwz500_spp\",\"value\":\"19\"},{\"name\":\"clvk5600_spp\",\"value\":\"19.5\"},{\"name\":\"4ve9b600_spp\",\"value\":\"20\"}]}"

    override fun getTimeoutMillis(): Long = timeoutMillis
    override fun isEnabled(): Boolean = enabled
    override fun getPlacementName(): String = placementName
    /**
     * Returns the escaped literal as a single string with parsing left to the caller, so editing
     * the literal changes what every caller receives.
     */
    override fun getConfigJson(): String = configJson
    override fun getAppId(): String = appId
}
