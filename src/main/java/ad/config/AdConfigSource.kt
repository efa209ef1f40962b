/*
 * Supplies a fixed list of eighteen ad settings, written as literals, to whatever reads an
 * AppSettingsSource. A call to load runs buildConfigs, wraps the resulting list of RawAppSetting
 * objects in one RawAppSettingsSnapshot, and returns it through an Observable that emits that
 * single snapshot. Each setting pairs a key from ExperimentKeys or MediationConfigKeys with a map
 * of raw parameters and the result of createEnabledParams. The class has no fields and keeps
 * nothing between calls, so load can be called any number of times, in any order.
 */
package ad.config

import javax.inject.Inject
import io.reactivex.rxjava3.core.Observable
import ads.autoopen.ExperimentKeys
import ads.autoopen.MediationConfigKeys
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/**
 * The constructor takes no arguments, so injection needs no other bindings. Some entries carry
 * identical parameters: the two VAST settings that have a price_mapping, the two vastDev settings,
 * and the three seller keys. An edit meant for a whole group must be made in each of its entries.
 * publisherKey1 and publisherKey3 share a publisher_id but differ in adspace_id. In both URL
 * groups, the number of comma-separated names in vast_url_params equals the number of %s markers
 * in vast_default_url: four for the price-mapped VAST pair and three for the vastDev pair.
 */
class AdConfigSource @Inject constructor() : AppSettingsSource {

    /**
     * Each call builds a new list, always in the same order of eighteen entries. Each
     * price_mapping is a JSON object whose data array holds name/value pairs, with every value
     * stored as a string. The tabs and newlines between entries are ordinary JSON whitespace, but
     * the concatenated pieces must still join into valid JSON. Worked numbers: the 320x50 and
     * 300x250 mappings each have 60 entries, rising by 0.1 from 0.1 to 2 and then by 0.2 up to 10.
     * The two VAST mappings each have 40 entries: 0.3, then 0.5 rising by 0.25 to 5, by 0.5 to 10,
     * and by 1 to 20.
     */
    private fun buildConfigs() = listOf(
        RawAppSetting(
            key = ExperimentKeys.amazonBanner320x50Key(),
            rawParams = mapOf(
                "app_id" to "AMAZON_APP_ID_PLACEHOLDER",
                "slot_id" to "AMAZON_BANNER_320X50_SLOT_ID_PLACEHOLDER",
                "bid_lifetime" to 60000L,
                "price_mapping" to
                    "{\"data\":[\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp1\",\"value\":\"0.1\"},{\"name\":\"m320x50Gp2\",\"value\":\"0.2\"},{\"name\":\"m320x50Gp3\",\"value\":\"0.3\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp4\",\"value\":\"0.4\"},{\"name\":\"m320x50Gp5\",\"value\":\"0.5\"},{\"name\":\"m320x50Gp6\",\"value\":\"0.6\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp7\",\"value\":\"0.7\"},{\"name\":\"m320x50Gp8\",\"value\":\"0.8\"},{\"name\":\"m320x50Gp9\",\"value\":\"0.9\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp10\",\"value\":\"1\"},{\"name\":\"m320x50Gp11\",\"value\":\"1.1\"},{\"name\":\"m320x50Gp12\",\"value\":\"1.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp13\",\"value\":\"1.3\"},{\"name\":\"m320x50Gp14\",\"value\":\"1.4\"},{\"name\":\"m320x50Gp15\",\"value\":\"1.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp16\",\"value\":\"1.6\"},{\"name\":\"m320x50Gp17\",\"value\":\"1.7\"},{\"name\":\"m320x50Gp18\",\"value\":\"1.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp19\",\"value\":\"1.9\"},{\"name\":\"m320x50Gp20\",\"value\":\"2\"},{\"name\":\"m320x50Gp21\",\"value\":\"2.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp22\",\"value\":\"2.4\"},{\"name\":\"m320x50Gp23\",\"value\":\"2.6\"},{\"name\":\"m320x50Gp24\",\"value\":\"2.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp25\",\"value\":\"3\"},{\"name\":\"m320x50Gp26\",\"value\":\"3.2\"},{\"name\":\"m320x50Gp27\",\"value\":\"3.4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp28\",\"value\":\"3.6\"},{\"name\":\"m320x50Gp29\",\"value\":\"3.8\"},{\"name\":\"m320x50Gp30\",\"value\":\"4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp31\",\"value\":\"4.2\"},{\"name\":\"m320x50Gp32\",\"value\":\"4.4\"},{\"name\":\"m320x50Gp33\",\"value\":\"4.6\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp34\",\"value\":\"4.8\"},{\"name\":\"m320x50Gp35\",\"value\":\"5\"},{\"name\":\"m320x50Gp36\",\"value\":\"5.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp37\",\"value\":\"5.4\"},{\"name\":\"m320x50Gp38\",\"value\":\"5.6\"},{\"name\":\"m320x50Gp39\",\"value\":\"5.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp40\",\"value\":\"6\"},{\"name\":\"m320x50Gp41\",\"value\":\"6.2\"},{\"name\":\"m320x50Gp42\",\"value\":\"6.4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp43\",\"value\":\"6.6\"},{\"name\":\"m320x50Gp44\",\"value\":\"6.8\"},{\"name\":\"m320x50Gp45\",\"value\":\"7\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp46\",\"value\":\"7.2\"},{\"name\":\"m320x50Gp47\",\"value\":\"7.4\"},{\"name\":\"m320x50Gp48\",\"value\":\"7.6\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp49\",\"value\":\"7.8\"},{\"name\":\"m320x50Gp50\",\"value\":\"8\"},{\"name\":\"m320x50Gp51\",\"value\":\"8.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp52\",\"value\":\"8.4\"},{\"name\":\"m320x50Gp53\",\"value\":\"8.6\"},{\"name\":\"m320x50Gp54\",\"value\":\"8.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp55\",\"value\":\"9\"},{\"name\":\"m320x50Gp56\",\"value\":\"9.2\"},{\"name\":\"m320x50Gp57\",\"value\":\"9.4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m320x50Gp58\",\"value\":\"9.6\"},{\"name\":\"m320x50Gp59\",\"value\":\"9.8\"},{\"name\":\"m320x50Gp60\",\"value\":\"10\"}\n" +
                            "\t\t\t\t\t]}",
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.fcBanner320x50Key(),
            rawParams = mapOf(
                "fc_config_id" to "android_garlavel_320_50_dev",
                "bid_lifetime" to 60000L,
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = MediationConfigKeys.facebookBannerKey(),
            rawParams = mapOf(
                "activated" to true,
                "app_id" to "FACEBOOK_APP_ID_PLACEHOLDER",
                "placement_id" to "FACEBOOK_PLACEMENT_ID_PLACEHOLDER",
                "bid_lifetime" to 60000L
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.amazonBanner300x250Key(),
            rawParams = mapOf(
                "app_id" to "AMAZON_APP_ID_PLACEHOLDER",
                "slot_id" to "AMAZON_BANNER_300X250_SLOT_ID_PLACEHOLDER",
                "bid_lifetime" to 60000L,
                "price_mapping" to
                    "{\"data\":[\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp1\",\"value\":\"0.1\"},{\"name\":\"m300x250Gp2\",\"value\":\"0.2\"},{\"name\":\"m300x250Gp3\",\"value\":\"0.3\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp4\",\"value\":\"0.4\"},{\"name\":\"m300x250Gp5\",\"value\":\"0.5\"},{\"name\":\"m300x250Gp6\",\"value\":\"0.6\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp7\",\"value\":\"0.7\"},{\"name\":\"m300x250Gp8\",\"value\":\"0.8\"},{\"name\":\"m300x250Gp9\",\"value\":\"0.9\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp10\",\"value\":\"1\"},{\"name\":\"m300x250Gp11\",\"value\":\"1.1\"},{\"name\":\"m300x250Gp12\",\"value\":\"1.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp13\",\"value\":\"1.3\"},{\"name\":\"m300x250Gp14\",\"value\":\"1.4\"},{\"name\":\"m300x250Gp15\",\"value\":\"1.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp16\",\"value\":\"1.6\"},{\"name\":\"m300x250Gp17\",\"value\":\"1.7\"},{\"name\":\"m300x250Gp18\",\"value\":\"1.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp19\",\"value\":\"1.9\"},{\"name\":\"m300x250Gp20\",\"value\":\"2\"},{\"name\":\"m300x250Gp21\",\"value\":\"2.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp22\",\"value\":\"2.4\"},{\"name\":\"m300x250Gp23\",\"value\":\"2.6\"},{\"name\":\"m300x250Gp24\",\"value\":\"2.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp25\",\"value\":\"3\"},{\"name\":\"m300x250Gp26\",\"value\":\"3.2\"},{\"name\":\"m300x250Gp27\",\"value\":\"3.4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp28\",\"value\":\"3.6\"},{\"name\":\"m300x250Gp29\",\"value\":\"3.8\"},{\"name\":\"m300x250Gp30\",\"value\":\"4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp31\",\"value\":\"4.2\"},{\"name\":\"m300x250Gp32\",\"value\":\"4.4\"},{\"name\":\"m300x250Gp33\",\"value\":\"4.6\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp34\",\"value\":\"4.8\"},{\"name\":\"m300x250Gp35\",\"value\":\"5\"},{\"name\":\"m300x250Gp36\",\"value\":\"5.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp37\",\"value\":\"5.4\"},{\"name\":\"m300x250Gp38\",\"value\":\"5.6\"},{\"name\":\"m300x250Gp39\",\"value\":\"5.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp40\",\"value\":\"6\"},{\"name\":\"m300x250Gp41\",\"value\":\"6.2\"},{\"name\":\"m300x250Gp42\",\"value\":\"6.4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp43\",\"value\":\"6.6\"},{\"name\":\"m300x250Gp44\",\"value\":\"6.8\"},{\"name\":\"m300x250Gp45\",\"value\":\"7\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp46\",\"value\":\"7.2\"},{\"name\":\"m300x250Gp47\",\"value\":\"7.4\"},{\"name\":\"m300x250Gp48\",\"value\":\"7.6\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp49\",\"value\":\"7.8\"},{\"name\":\"m300x250Gp50\",\"value\":\"8\"},{\"name\":\"m300x250Gp51\",\"value\":\"8.2\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp52\",\"value\":\"8.4\"},{\"name\":\"m300x250Gp53\",\"value\":\"8.6\"},{\"name\":\"m300x250Gp54\",\"value\":\"8.8\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp55\",\"value\":\"9\"},{\"name\":\"m300x250Gp56\",\"value\":\"9.2\"},{\"name\":\"m300x250Gp57\",\"value\":\"9.4\"},\n" +
                            "\t\t\t\t\t{\"name\":\"m300x250Gp58\",\"value\":\"9.6\"},{\"name\":\"m300x250Gp59\",\"value\":\"9.8\"},{\"name\":\"m300x250Gp60\",\"value\":\"10\"}]}",
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.amazonVastKey(),
            rawParams = mapOf(
                "app_id" to "AMAZON_APP_ID_PLACEHOLDER",
                "slot_id" to "AMAZON_VAST_SLOT_ID_PLACEHOLDER",
                "player_width" to 480L,
                "player_height" to 320L,
                "bid_lifetime" to 60000L,
                "vast_default_url" to "https://c.amazon-adsystem.com/%s/e/msdk/vast?b=%s&rnd=%s&ps=%s",
                "vast_url_params" to "dc:,amzn_vid:,timestamp,amznslots:",
                "price_mapping" to
                    "{\"data\":[\n" +
                            "\t\t\t\t\t{\"name\":\"mVp1\",\"value\":\"0.3\"},{\"name\":\"mVp2\",\"value\":\"0.5\"},{\"name\":\"mVp3\",\"value\":\"0.75\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp4\",\"value\":\"1\"},{\"name\":\"mVp5\",\"value\":\"1.25\"},{\"name\":\"mVp6\",\"value\":\"1.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp7\",\"value\":\"1.75\"},{\"name\":\"mVp8\",\"value\":\"2\"},{\"name\":\"mVp9\",\"value\":\"2.25\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp10\",\"value\":\"2.5\"},{\"name\":\"mVp11\",\"value\":\"2.75\"},{\"name\":\"mVp12\",\"value\":\"3\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp13\",\"value\":\"3.25\"},{\"name\":\"mVp14\",\"value\":\"3.5\"},{\"name\":\"mVp15\",\"value\":\"3.75\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp16\",\"value\":\"4\"},{\"name\":\"mVp17\",\"value\":\"4.25\"},{\"name\":\"mVp18\",\"value\":\"4.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp19\",\"value\":\"4.75\"},{\"name\":\"mVp20\",\"value\":\"5\"},{\"name\":\"mVp21\",\"value\":\"5.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp22\",\"value\":\"6\"},{\"name\":\"mVp23\",\"value\":\"6.5\"},{\"name\":\"mVp24\",\"value\":\"7\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp25\",\"value\":\"7.5\"},{\"name\":\"mVp26\",\"value\":\"8\"},{\"name\":\"mVp27\",\"value\":\"8.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp28\",\"value\":\"9\"},{\"name\":\"mVp29\",\"value\":\"9.5\"},{\"name\":\"mVp30\",\"value\":\"10\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp31\",\"value\":\"11\"},{\"name\":\"mVp32\",\"value\":\"12\"},{\"name\":\"mVp33\",\"value\":\"13\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp34\",\"value\":\"14\"},{\"name\":\"mVp35\",\"value\":\"15\"},{\"name\":\"mVp36\",\"value\":\"16\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp37\",\"value\":\"17\"},{\"name\":\"mVp38\",\"value\":\"18\"},{\"name\":\"mVp39\",\"value\":\"19\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp40\",\"value\":\"20\"}\n" +
                            "\t\t\t\t\t]}",
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.amazonVastKey2(),
            rawParams = mapOf(
                "app_id" to "AMAZON_APP_ID_PLACEHOLDER",
                "slot_id" to "AMAZON_VAST_SLOT_ID_PLACEHOLDER",
                "player_width" to 480L,
                "player_height" to 320L,
                "bid_lifetime" to 60000L,
                "vast_default_url" to "https://c.amazon-adsystem.com/%s/e/msdk/vast?b=%s&rnd=%s&ps=%s",
                "vast_url_params" to "dc:,amzn_vid:,timestamp,amznslots:",
                "price_mapping" to
                    "{\"data\":[\n" +
                            "\t\t\t\t\t{\"name\":\"mVp1\",\"value\":\"0.3\"},{\"name\":\"mVp2\",\"value\":\"0.5\"},{\"name\":\"mVp3\",\"value\":\"0.75\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp4\",\"value\":\"1\"},{\"name\":\"mVp5\",\"value\":\"1.25\"},{\"name\":\"mVp6\",\"value\":\"1.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp7\",\"value\":\"1.75\"},{\"name\":\"mVp8\",\"value\":\"2\"},{\"name\":\"mVp9\",\"value\":\"2.25\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp10\",\"value\":\"2.5\"},{\"name\":\"mVp11\",\"value\":\"2.75\"},{\"name\":\"mVp12\",\"value\":\"3\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp13\",\"value\":\"3.25\"},{\"name\":\"mVp14\",\"value\":\"3.5\"},{\"name\":\"mVp15\",\"value\":\"3.75\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp16\",\"value\":\"4\"},{\"name\":\"mVp17\",\"value\":\"4.25\"},{\"name\":\"mVp18\",\"value\":\"4.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp19\",\"value\":\"4.75\"},{\"name\":\"mVp20\",\"value\":\"5\"},{\"name\":\"mVp21\",\"value\":\"5.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp22\",\"value\":\"6\"},{\"name\":\"mVp23\",\"value\":\"6.5\"},{\"name\":\"mVp24\",\"value\":\"7\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp25\",\"value\":\"7.5\"},{\"name\":\"mVp26\",\"value\":\"8\"},{\"name\":\"mVp27\",\"value\":\"8.5\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp28\",\"value\":\"9\"},{\"name\":\"mVp29\",\"value\":\"9.5\"},{\"name\":\"mVp30\",\"value\":\"10\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp31\",\"value\":\"11\"},{\"name\":\"mVp32\",\"value\":\"12\"},{\"name\":\"mVp33\",\"value\":\"13\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp34\",\"value\":\"14\"},{\"name\":\"mVp35\",\"value\":\"15\"},{\"name\":\"mVp36\",\"value\":\"16\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp37\",\"value\":\"17\"},{\"name\":\"mVp38\",\"value\":\"18\"},{\"name\":\"mVp39\",\"value\":\"19\"},\n" +
                            "\t\t\t\t\t{\"name\":\"mVp40\",\"value\":\"20\"}\n" +
                            "\t\t\t\t\t]}",
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.fcBanner300x250Key(),
            rawParams = mapOf(
                "fc_config_id" to "android_garlavel_300_250_dev",
                "bid_lifetime" to 60000L,
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.fcNativeKey(),
            rawParams = mapOf(
                "fc_config_id" to "android_garlavel_native_prod",
                "bid_lifetime" to 60000L,
                createIdPair()
            ), createEnabledParams(true)
        ),

        RawAppSetting(
            key = ExperimentKeys.fcNativeCommentsKey(),
            rawParams = mapOf(
                "fc_config_id" to "android_garlavel_native_comments_test",
                "bid_lifetime" to 60000L,
                createIdPair()
            ), createEnabledParams(true)
        ),

        RawAppSetting(
            key = ExperimentKeys.vastDevKey(),
            rawParams = mapOf(
                "fc_config_id" to "android_garlavel_vast_dev",
                "bid_lifetime" to 120000L,
                "player_height" to 200L,
                "player_width" to 350L,
                "vast_url_enabled" to false,
                "vast_default_url" to "https://%s%s?uuid=%s",
                "vast_url_params" to "hb_cache_host:,hb_cache_path:,hb_cache_id:",
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.vastDevKey2(),
            rawParams = mapOf(
                "fc_config_id" to "android_garlavel_vast_dev",
                "bid_lifetime" to 120000L,
                "player_height" to 200L,
                "player_width" to 350L,
                "vast_url_enabled" to false,
                "vast_default_url" to "https://%s%s?uuid=%s",
                "vast_url_params" to "hb_cache_host:,hb_cache_path:,hb_cache_id:",
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.publisherKey1(),
            rawParams = mapOf(
                "publisher_id" to "PUBLISHER_ID_PLACEHOLDER_1",
                "adspace_id" to "ADSPACE_ID_PLACEHOLDER_1",
                "bid_lifetime" to 0L,
                createIdPair()
            ), createEnabledParams(true)
        ),

        RawAppSetting(
            key = ExperimentKeys.publisherKey2(),
            rawParams = mapOf(
                "publisher_id" to "PUBLISHER_ID_PLACEHOLDER_2",
                "adspace_id" to "ADSPACE_ID_PLACEHOLDER_2",
                "bid_lifetime" to 0L,
                createIdPair()
            ), createEnabledParams(true)
        ),

        RawAppSetting(
            key = ExperimentKeys.publisherKey3(),
            rawParams = mapOf(
                "publisher_id" to "PUBLISHER_ID_PLACEHOLDER_1",
                "adspace_id" to "ADSPACE_ID_PLACEHOLDER_3",
                "bid_lifetime" to 0L,
                createIdPair()
            ), createEnabledParams(true)
        ),

        RawAppSetting(
            key = MediationConfigKeys.facebookMrecKey(),
            rawParams = mapOf(
                "activated" to true,
                "app_id" to "FACEBOOK_APP_ID_PLACEHOLDER",
                "placement_id" to "FACEBOOK_PLACEMENT_ID_PLACEHOLDER",
                "bid_lifetime" to 60000L
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.sellerKey1(),
            rawParams = mapOf(
                "seller_id" to "14",
                "bid_lifetime" to 120_000L,
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.sellerKey2(),
            rawParams = mapOf(
                "seller_id" to "14",
                "bid_lifetime" to 120_000L,
                createIdPair()
            ), createEnabledParams(false)
        ),

        RawAppSetting(
            key = ExperimentKeys.sellerKey3(),
            rawParams = mapOf(
                "seller_id" to "14",
                "bid_lifetime" to 120_000L,
                createIdPair()
            ), createEnabledParams(false)
        ),
    )

    /**
     * Hands its data back synchronously through Observable.just, which emits the one snapshot to
     * each subscriber and then completes. Because just receives a value that is already built,
     * buildConfigs runs when load is called, not when the Observable is subscribed. Any exception
     * thrown while building the list therefore comes out of load itself rather than through
     * onError. Subscribing twice to one returned Observable delivers the same snapshot object
     * twice, while calling load twice builds two separate lists.
     */
    override fun load(forceUpdate: Boolean): Observable<RawAppSettingsSnapshot> {
        // Every parameter map in this list is typed as Any. Numbers use the L suffix, so they are
        // held as Long, not Int, next to String and Boolean values. createIdPair() sits among
        // mapOf's pairs, so it must yield a Pair. mapOf keeps the last value for a repeated key,
        // so a key it returns that matched an earlier literal would replace that literal. The two
        // MediationConfigKeys entries are the only ones without that pair. createEnabledParams
        // receives true for fcNativeKey, fcNativeCommentsKey and the three publisher keys, and
        // false for the other thirteen.
        return Observable.just(RawAppSettingsSnapshot(buildConfigs()))
    }
}
