package interstitial.backfill

/**
 * Caches an ad image and returns its path, or null, which the executor treats as failure.
 */
interface InterstitialRepository {
    suspend fun cacheImage(id: String, imageUrl: String, adUrl: String): String?
}
