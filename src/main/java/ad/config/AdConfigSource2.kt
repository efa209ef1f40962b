/*
 * Supplies a fixed set of ad settings written directly in code, with no I/O. buildConfigs builds
 * one RawAppSetting per ExperimentKeys entry, in this order: banner 320x50, banner 300x250, video,
 * native, VAST, a second 300x250 placement, and seller. load wraps that list in a
 * RawAppSettingsSnapshot and emits it through RxJava. No state is kept between calls and no call
 * order is required. Editing an entry here changes what every later load returns.
 */
package ad.config

import javax.inject.Inject
import ads.autoopen.ExperimentKeys
import io.reactivex.rxjava3.core.Observable
import settings.raw.RawAppSetting
import settings.raw.RawAppSettingsSnapshot
import settings.source.AppSettingsSource

/**
 * Each entry pairs a key with a parameter map. Every entry except sellerWithoutExtras also passes
 * createEnabledParams, with true everywhere but sellerDisabled. Each price_mapping is JSON with a
 * data array of name/value tiers, where value is a string. The banner tables have 60 tiers: they
 * rise by 0.1 to 2 at tier 20, then by 0.2 to 10 at tier 60. The video tables have 40 tiers: 0.3,
 * 0.5, then steps of 0.25 to 5, 0.5 to 10 and 1 to 20. The tabs and newlines inside the strings
 * are plain JSON whitespace.
 */
class AdConfigSource2 @Inject constructor() : AppSettingsSource {
  // Fixed list of ad network settings; every parameter map ends with the shared default parameter
  private fun buildConfigs(): List<RawAppSetting> = listOf(

    // ==========================================
    // Banner 320x50
    // ==========================================

    RawAppSetting(
      ExperimentKeys.amazonBanner320x50(),
      mapOf(
        Pair("app_id", "YOUR_AMAZON_APP_ID"),
        Pair("slot_id", "YOUR_SLOT_ID_320X50"),
        Pair("bid_lifetime", 60000L),
        Pair("price_mapping",
          "{\"data\":[\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp1\",\"value\":\"0.1\"},{\"name\":\"m320x50Gp2\",\"value\":\"0.2\"},{\"name\":\"m320x50Gp3\",\"value\":\"0.3\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp4\",\"value\":\"0.4\"},{\"name\":\"m320x50Gp5\",\"value\":\"0.5\"},{\"name\":\"m320x50Gp6\",\"value\":\"0.6\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp7\",\"value\":\"0.7\"},{\"name\":\"m320x50Gp8\",\"value\":\"0.8\"},{\"name\":\"m320x50Gp9\",\"value\":\"0.9\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp10\",\"value\":\"1\"},{\"name\":\"m320x50Gp11\",\"value\":\"1.1\"},{\"name\":\"m320x50Gp12\",\"value\":\"1.2\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp13\",\"value\":\"1.3\"},{\"name\":\"m320x50Gp14\",\"value\":\"1.4\"},{\"name\":\"m320x50Gp15\",\"value\":\"1.5\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp16\",\"value\":\"1.6\"},{\"name\":\"m320x50Gp17\",\"value\":\"1.7\"},{\"name\":\"m320x50Gp18\",\"value\":\"1.8\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp19\",\"value\":\"1.9\"},{\"name\":\"m320x50Gp20\",\"value\":\"2\"},{\"name\":\"m320x50Gp21\",\"value\":\"2.2\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp22\",\"value\":\"2.4\"},{\"name\":\"m320x50Gp23\",\"value\":\"2.6\"},{\"name\":\"m320x50Gp24\",\"value\":\"2.8\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp25\",\"value\":\"3\"},{\"name\":\"m320x50Gp26\",\"value\":\"3.2\"},{\"name\":\"m320x50Gp27\",\"value\":\"3.4\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp28\",\"value\":\"3.6\"},{\"name\":\"m320x50Gp29\",\"value\":\"3.8\"},{\"name\":\"m320x50Gp30\",\"value\":\"4\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp31\",\"value\":\"4.2\"},{\"name\":\"m320x50Gp32\",\"value\":\"4.4\"},{\"name\":\"m320x50Gp33\",\"value\":\"4.6\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp34\",\"value\":\"4.8\"},{\"name\":\"m320x50Gp35\",\"value\":\"5\"},{\"name\":\"m320x50Gp36\",\"value\":\"5.2\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp37\",\"value\":\"5.4\"},{\"name\":\"m320x50Gp38\",\"value\":\"5.6\"},{\"name\":\"m320x50Gp39\",\"value\":\"5.8\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp40\",\"value\":\"6\"},{\"name\":\"m320x50Gp41\",\"value\":\"6.2\"},{\"name\":\"m320x50Gp42\",\"value\":\"6.4\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp43\",\"value\":\"6.6\"},{\"name\":\"m320x50Gp44\",\"value\":\"6.8\"},{\"name\":\"m320x50Gp45\",\"value\":\"7\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp46\",\"value\":\"7.2\"},{\"name\":\"m320x50Gp47\",\"value\":\"7.4\"},{\"name\":\"m320x50Gp48\",\"value\":\"7.6\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp49\",\"value\":\"7.8\"},{\"name\":\"m320x50Gp50\",\"value\":\"8\"},{\"name\":\"m320x50Gp51\",\"value\":\"8.2\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp52\",\"value\":\"8.4\"},{\"name\":\"m320x50Gp53\",\"value\":\"8.6\"},{\"name\":\"m320x50Gp54\",\"value\":\"8.8\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp55\",\"value\":\"9\"},{\"name\":\"m320x50Gp56\",\"value\":\"9.2\"},{\"name\":\"m320x50Gp57\",\"value\":\"9.4\"},\n" +
              "\t\t\t\t\t\t\t{\"name\":\"m320x50Gp58\",\"value\":\"9.6\"},{\"name\":\"m320x50Gp59\",\"value\":\"9.8\"},{\"name\":\"m320x50Gp60\",\"value\":\"10\"}\n" +
              "\t\t\t\t\t\t\t]}"
        ),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.fcBanner320x50(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_320_50_test"),
        Pair("bid_lifetime", 60000L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.adspaceBanner320x50(),
      mapOf(
        Pair("publisher_id", "YOUR_PUBLISHER_ID"),
        Pair("adspace_id", "YOUR_ADSPACE_ID"),
        Pair("bid_lifetime", 0L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // ==========================================
    // Banner 300x250
    // ==========================================

    RawAppSetting(
      ExperimentKeys.amazonBanner300x250(),
      mapOf(
        Pair("app_id", "YOUR_AMAZON_APP_ID"),
        Pair("slot_id", "YOUR_SLOT_ID_300X250"),
        Pair("bid_lifetime", 60000L),
        Pair("price_mapping",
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
              "\t\t\t\t\t{\"name\":\"m300x250Gp58\",\"value\":\"9.6\"},{\"name\":\"m300x250Gp59\",\"value\":\"9.8\"},{\"name\":\"m300x250Gp60\",\"value\":\"10\"}]}"
        ),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // ==========================================
    // Video
    // ==========================================

    RawAppSetting(
      ExperimentKeys.amazonVideoPrimary(),
      mapOf(
        Pair("app_id", "YOUR_AMAZON_APP_ID"),
        Pair("slot_id", "YOUR_SLOT_ID_VIDEO"),
        Pair("player_width", 480L),
        Pair("player_height", 320L),
        Pair("bid_lifetime", 60000L),
        Pair("vast_default_url", "https://c.amazon-adsystem.com/%s/e/msdk/vast?b=%s&rnd=%s&ps=%s"),
        Pair("vast_url_params", "dc:,amzn_vid:,timestamp,amznslots:"),
        Pair("price_mapping",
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
              "\t\t\t\t\t]}"
        ),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.amazonVideoSecondary(),
      mapOf(
        Pair("app_id", "YOUR_AMAZON_APP_ID"),
        Pair("slot_id", "YOUR_SLOT_ID_VIDEO"),
        Pair("player_width", 480L),
        Pair("player_height", 320L),
        Pair("bid_lifetime", 60000L),
        Pair("vast_default_url", "https://c.amazon-adsystem.com/%s/e/msdk/vast?b=%s&rnd=%s&ps=%s"),
        Pair("vast_url_params", "dc:,amzn_vid:,timestamp,amznslots:"),
        Pair("price_mapping",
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
              "\t\t\t\t\t]}"
        ),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.fcBanner300x250(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_300_250_test"),
        Pair("bid_lifetime", 60000L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // ==========================================
    // Native
    // ==========================================

    RawAppSetting(
      ExperimentKeys.fcNative(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_native_prod"),
        Pair("bid_lifetime", 60000L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.fcNativeComments(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_native_comments_test"),
        Pair("bid_lifetime", 60000L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // ==========================================
    // VAST
    // ==========================================

    RawAppSetting(
      ExperimentKeys.fcVastUrlEnabled(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_vast_test"),
        Pair("bid_lifetime", 120000L),
        Pair("player_height", 480L),
        Pair("player_width", 320L),
        Pair("vast_url_enabled", true),
        Pair("vast_default_url", "https://%s%s?uuid=%s"),
        Pair("vast_url_params", "hb_cache_host:,hb_cache_path:,hb_cache_id:"),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.fcVast(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_vast_test"),
        Pair("bid_lifetime", 120000L),
        Pair("player_height", 480L),
        Pair("player_width", 320L),
        Pair("vast_default_url", "https://%s%s?uuid=%s"),
        Pair("vast_url_params", "hb_cache_host:,hb_cache_path:,hb_cache_id:"),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.adspaceVideo(),
      mapOf(
        Pair("publisher_id", "YOUR_PUBLISHER_ID"),
        Pair("adspace_id", "YOUR_ADSPACE_ID"),
        Pair("bid_lifetime", 0L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // ==========================================
    // Banner 300x250, second placement
    // ==========================================

    RawAppSetting(
      ExperimentKeys.amazonBanner300x250Secondary(),
      mapOf(
        Pair("app_id", "YOUR_AMAZON_APP_ID"),
        Pair("slot_id", "YOUR_SLOT_ID_300X250"),
        Pair("bid_lifetime", 60000L),
        Pair("price_mapping",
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
              "\t\t\t\t\t{\"name\":\"m300x250Gp58\",\"value\":\"9.6\"},{\"name\":\"m300x250Gp59\",\"value\":\"9.8\"},{\"name\":\"m300x250Gp60\",\"value\":\"10\"}]}"
        ),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.fcBanner300x250Secondary(),
      mapOf(
        Pair("fc_config_id", "android_garlavel_300_250_test"),
        Pair("bid_lifetime", 60000L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    RawAppSetting(
      ExperimentKeys.adspaceBanner300x250Secondary(),
      mapOf(
        Pair("publisher_id", "YOUR_PUBLISHER_ID"),
        Pair("adspace_id", "YOUR_ADSPACE_ID"),
        Pair("bid_lifetime", 0L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // ==========================================
    // Seller
    // ==========================================

    RawAppSetting(
      ExperimentKeys.sellerDefault(),
      mapOf(
        Pair("seller_id", "14"),
        Pair("bid_lifetime", 120000L),
        createIdPair(),
      ),
      createEnabledParams(true),
    ),

    // Uses the setting's default extras
    RawAppSetting(
      ExperimentKeys.sellerWithoutExtras(),
      mapOf(
        Pair("seller_id", "14"),
        Pair("bid_lifetime", 120000L),
        createIdPair(),
      ),
    ),

    RawAppSetting(
      ExperimentKeys.sellerDisabled(),
      mapOf(
        Pair("seller_id", "14"),
        Pair("bid_lifetime", 120000L),
        createIdPair(),
      ),
      createEnabledParams(false),
    ),
  )

  /**
   * Returns an Observable that emits one snapshot holding every entry in the order written in
   * buildConfigs, then completes. The list is rebuilt on each call. In each vast_default_url, the
   * number of %s slots matches the number of comma-separated names in vast_url_params: four for
   * the app_id video entries and three for the fc_config_id VAST entries. fcVastUrlEnabled and
   * fcVast differ only in vast_url_enabled. Because mapOf keeps only the last value for a repeated
   * name, each parameter name must appear once per entry.
   */
  override fun load(forceUpdate: Boolean): Observable<RawAppSettingsSnapshot> {
    // Observable.just takes an already built value, so buildConfigs runs when load is called, not
    // when someone subscribes. Every subscriber to one returned Observable therefore receives the
    // same snapshot object.
    return Observable.just(RawAppSettingsSnapshot(appSettings = buildConfigs()))
  }
}
