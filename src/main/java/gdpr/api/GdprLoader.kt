package gdpr.api

import kotlinx.coroutines.flow.Flow

/**
 * What the GDPR feature offers the app for the TCF vendor list: asking for it starts its load, and
 * the flow gives the loaded list's version (PrivacyController reads it through ComponentRegistry).
 */
interface GdprLoader {
    fun getGvl(): Flow<Int>
}
