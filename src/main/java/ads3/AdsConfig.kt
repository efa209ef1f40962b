/*
 * Supplies one fixed ad configuration as a singleton. Every getter returns a constant, so callers
 * read the same values on each call and nothing here can change at runtime. The values cover an
 * enable flag, placement and app identifiers, a JSON table of named values, a request URL template
 * with four positional slots, a timeout, a duration window and a list of cache key names.
 */
package ads3

internal object AdsConfig : FullAdConfig {
    /**
     * Always true, so any check on isEnabled() passes for this configuration.
     */
    override fun isEnabled(): Boolean = true
    override fun getPlacementName(): String = "YOUR_SLOT_UUID"
    /**
     * One JSON object whose "data" array holds name/value pairs, and each value is a decimal
     * string. The values rise from 0.01 to 20.0 in steps of 0.01 up to 0.05, then 0.1 up to 2.0,
     * 0.2 up to 10.0 and 0.5 up to 20.0. Because the values are strings, a reader has to parse
     * them as numbers itself. New entries should keep the same name shape and the ascending order.
     */
    override fun getConfigJson(): String =
        "{\"data\":[{\"name\":\"v_k9340000_spp\",\"value\":\"0.01\"},{\"name\":\"v_4j680000_spp\",\"value\":\"0.02\"},{\"name\":\"v_os9c0000_spp\",\"value\":\"0.03\"},{\"name\":\"v_82dg0000_spp\",\"value\":\"0.04\"},{\"name\":\"v_sbgk0000_spp\",\"value\":\"0.05\"},{\"name\":\"v_knw41000_spp\",\"value\":\"0.1\"},{\"name\":\"v_4bt92000_spp\",\"value\":\"0.2\"},{\"name\":\"v_oype3000_spp\",\"value\":\"0.3\"},{\"name\":\"v_8mmj4000_spp\",\"value\":\"0.4\"},{\"name\":\"v_s9jo5000_spp\",\"value\":\"0.5\"},{\"name\":\"v_cxft6000_spp\",\"value\":\"0.6\"},{\"name\":\"v_wkcy7000_spp\",\"value\":\"0.7\"},{\"name\":\"v_g8939000_spp\",\"value\":\"0.8\"},{\"name\":\"v_0w58a000_spp\",\"value\":\"0.9\"},{\"name\":\"v_kj2db000_spp\",\"value\":\"1.0\"},{\"name\":\"v_47zhc000_spp\",\"value\":\"1.1\"},{\"name\":\"v_ouvmd000_spp\",\"value\":\"1.2\"},{\"name\":\"v_8isre000_spp\",\"value\":\"1.3\"},{\"name\":\"v_s5pwf000_spp\",\"value\":\"1.4\"},{\"name\":\"v_ctl1h000_spp\",\"value\":\"1.5\"},{\"name\":\"v_wgi6i000_spp\",\"value\":\"1.6\"},{\"name\":\"v_g4fbj000_spp\",\"value\":\"1.7\"},{\"name\":\"v_0sbgk000_spp\",\"value\":\"1.8\"},{\"name\":\"v_kf8ll000_spp\",\"value\":\"1.9\"},{\"name\":\"v_435qm000_spp\",\"value\":\"2.0\"},{\"name\":\"v_8eyzo000_spp\",\"value\":\"2.2\"},{\"name\":\"v_cpr9r000_spp\",\"value\":\"2.4\"},{\"name\":\"v_g0ljt000_spp\",\"value\":\"2.6\"},{\"name\":\"v_kbetv000_spp\",\"value\":\"2.8\"},{\"name\":\"v_om73y000_spp\",\"value\":\"3.0\"},{\"name\":\"v_sx0d0100_spp\",\"value\":\"3.2\"},{\"name\":\"v_w8um2100_spp\",\"value\":\"3.4\"},{\"name\":\"v_0knw4100_spp\",\"value\":\"3.6\"},{\"name\":\"v_4vg67100_spp\",\"value\":\"3.8\"},{\"name\":\"v_86ag9100_spp\",\"value\":\"4.0\"},{\"name\":\"v_ch3qb100_spp\",\"value\":\"4.2\"},{\"name\":\"v_gswzd100_spp\",\"value\":\"4.4\"},{\"name\":\"v_k3q9g100_spp\",\"value\":\"4.6\"},{\"name\":\"v_oejji100_spp\",\"value\":\"4.8\"},{\"name\":\"v_spctk100_spp\",\"value\":\"5.0\"},{\"name\":\"v_w063n100_spp\",\"value\":\"5.2\"},{\"name\":\"v_0czcp100_spp\",\"value\":\"5.4\"},{\"name\":\"v_4nsmr100_spp\",\"value\":\"5.6\"},{\"name\":\"v_8ylwt100_spp\",\"value\":\"5.8\"},{\"name\":\"v_c9f6w100_spp\",\"value\":\"6.0\"},{\"name\":\"v_gk8gy100_spp\",\"value\":\"6.2\"},{\"name\":\"v_kv1q0200_spp\",\"value\":\"6.4\"},{\"name\":\"v_o6vz2200_spp\",\"value\":\"6.6\"},{\"name\":\"v_sho95200_spp\",\"value\":\"6.8\"},{\"name\":\"v_wshj7200_spp\",\"value\":\"7.0\"},{\"name\":\"v_04bt9200_spp\",\"value\":\"7.2\"},{\"name\":\"v_4f43c200_spp\",\"value\":\"7.4\"},{\"name\":\"v_8qxce200_spp\",\"value\":\"7.6\"},{\"name\":\"v_c1rmg200_spp\",\"value\":\"7.8\"},{\"name\":\"v_gckwi200_spp\",\"value\":\"8.0\"},{\"name\":\"v_knd6l200_spp\",\"value\":\"8.2\"},{\"name\":\"v_oy6gn200_spp\",\"value\":\"8.4\"},{\"name\":\"v_s90qp200_spp\",\"value\":\"8.6\"},{\"name\":\"v_wktzr200_spp\",\"value\":\"8.8\"},{\"name\":\"v_0wm9u200_spp\",\"value\":\"9.0\"},{\"name\":\"v_47gjw200_spp\",\"value\":\"9.2\"},{\"name\":\"v_8i9ty200_spp\",\"value\":\"9.4\"},{\"name\":\"v_ct231300_spp\",\"value\":\"9.6\"},{\"name\":\"v_g4wc3300_spp\",\"value\":\"9.8\"},{\"name\":\"v_kfpm5300_spp\",\"value\":\"10.0\"},{\"name\":\"v_cp8bb300_spp\",\"value\":\"10.5\"},{\"name\":\"v_4zrzg300_spp\",\"value\":\"11.0\"},{\"name\":\"v_w8bom300_spp\",\"value\":\"11.5\"},{\"name\":\"v_oiucs300_spp\",\"value\":\"12.0\"},{\"name\":\"v_gsd1y300_spp\",\"value\":\"12.5\"},{\"name\":\"v_82xp3400_spp\",\"value\":\"13.0\"},{\"name\":\"v_0cge9400_spp\",\"value\":\"13.5\"},{\"name\":\"v_slz2f400_spp\",\"value\":\"14.0\"},{\"name\":\"v_kvirk400_spp\",\"value\":\"14.5\"},{\"name\":\"v_c52gq400_spp\",\"value\":\"15.0\"},{\"name\":\"v_4fl4w400_spp\",\"value\":\"15.5\"},{\"name\":\"v_wo4t1500_spp\",\"value\":\"16.0\"},{\"name\":\"v_oynh7500_spp\",\"value\":\"16.5\"},{\"name\":\"v_g876d500_spp\",\"value\":\"17.0\"},{\"name\":\"v_8iqui500_spp\",\"value\":\"17.5\"},{\"name\":\"v_0s9jo500_spp\",\"value\":\"18.0\"},{\"name\":\"v_s1t7u500_spp\",\"value\":\"18.5\"},{\"name\":\"v_kbcwz500_spp\",\"value\":\"19.0\"},{\"name\":\"v_clvk5600_spp\",\"value\":\"19.5\"},{\"name\":\"v_4ve9b600_spp\",\"value\":\"20.0\"}]}"
    override fun getAppId(): String = "YOUR_APP_ID"
    /**
     * Has four %s slots, one in the path and three in the b, rnd and ps query parameters.
     * String.format fills them in argument order, and passing fewer than four arguments throws
     * MissingFormatArgumentException.
     */
    override fun getUrlTemplate(): String =
        "https://c.amazon-adsystem.com/%s/e/msdk/vast?b=%s&rnd=%s&ps=%s"
    /**
     * 120000 ms is 120 seconds.
     */
    override fun getTimeoutMillis(): Long = 120000L
    /**
     * Together with the maximum, this gives a window of 320 to 480 seconds (5 min 20 s to 8 min).
     * The minimum must stay at or below the maximum.
     */
    override fun getMinDurationSeconds(): Long = 320L
    override fun getMaxDurationSeconds(): Long = 480L
    /**
     * A single comma-separated string. Splitting it on commas gives four names, and only
     * "timestamp" lacks the trailing colon the other three carry.
     */
    override fun getCacheKeyNames(): String = "dc:,amzn_vid:,timestamp,amznslots:"
}
