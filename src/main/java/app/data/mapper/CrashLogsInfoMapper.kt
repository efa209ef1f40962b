/*
 * Converts crash-log state between a storage entity and the analytics model, in both directions.
 * The entity splits the state into six sections: general data, last ad actions, banner state,
 * native state, action times, and creative ids. The model holds all of these as one flat argument
 * list. convert flattens the sections, and reverse rebuilds them from the flat model. The content
 * info is the only field that changes form. The entity keeps it as a JSON string, and the nested
 * Gson mapper parses or serializes it. Every other value, apart from the copied screen-actions
 * list, is passed across unchanged.
 */
package app.data.mapper

import app.convert.Converter
import app.logging.Logger
import com.google.gson.Gson
import mobi.garlavel.analytics.logs.crash.ContentInfo
import mobi.garlavel.analytics.logs.crash.CrashLogsInfo
import mobi.garlavel.data.entity.BannerState
import mobi.garlavel.data.entity.CrashLogsInfoEntity
import mobi.garlavel.data.entity.CrashLogsInfoEntityData
import mobi.garlavel.data.entity.LastAdActions
import mobi.garlavel.data.entity.LastAdActionsCreatives
import mobi.garlavel.data.entity.LastAdActionsTime
import mobi.garlavel.data.entity.NativeState
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

class CrashLogsInfoMapper(gson: Gson) : Converter<CrashLogsInfoEntity, CrashLogsInfo> {
    /**
     * Assigned in the init block from the constructor's Gson, so it is ready before convert or
     * reverse can be called.
     */
    private val contentInfoMapper: ContentInfoGsonMapper

    /**
     * A null input gives null. Otherwise each section's fields are passed positionally, so a
     * reorder here must match the model constructor's parameter order exactly.
     */
    override fun convert(from: CrashLogsInfoEntity?): CrashLogsInfo? {
        if (from == null) {
            return null
        }
        // The screen-actions list is copied into a CopyOnWriteArrayList, so the model does not
        // share the entity's list. A content-info string that fails to parse becomes null here,
        // while every other field still converts.
        return CrashLogsInfo(
            from.data.appAtFront,
            from.data.uiIsCreated,
            from.data.lastForegroundScreen,
            from.data.currentScreen,
            from.data.lastScreenActions,
            CopyOnWriteArrayList(from.data.screenActionsInfo),
            contentInfoMapper.convert(from.data.contentInfo),
            from.lastAdActions.lastAdAction,
            from.lastAdActions.lastNonHBAdAction,
            from.lastAdActions.lastSuccessAdAction,
            from.lastAdActions.bannerLastAction,
            from.lastAdActions.bannerHBLastAction,
            from.lastAdActions.nativeLastAction,
            from.lastAdActions.nativeHBLastAction,
            from.bannerState.bannerLastShown,
            from.bannerState.bannerLastSuccess,
            from.bannerState.bannerLastLoading,
            from.bannerState.bannerLastFailed,
            from.bannerState.bannerHBLastSuccess,
            from.bannerState.bannerHBLastLoading,
            from.bannerState.bannerHBLastFailed,
            from.nativeState.nativeLastShown,
            from.nativeState.nativeLastSuccess,
            from.nativeState.nativeLastLoading,
            from.nativeState.nativeLastFailed,
            from.nativeState.nativeHBLastSuccess,
            from.nativeState.nativeHBLastLoading,
            from.nativeState.nativeHBLastFailed,
            from.lastAdActionsTime.lastAdActionTimeSeconds,
            from.lastAdActionsTime.lastNonHBAdActionTimeSeconds,
            from.lastAdActionsTime.lastSuccessAdActionTimeSeconds,
            from.lastAdActionsTime.bannerLastActionTimeSeconds,
            from.lastAdActionsTime.bannerHBLastActionTimeSeconds,
            from.lastAdActionsTime.nativeLastActionTimeSeconds,
            from.lastAdActionsTime.nativeHBLastActionTimeSeconds,
            from.lastAdActionsCreatives.lastAdActionCreativeId,
            from.lastAdActionsCreatives.lastNonHBAdActionCreativeId,
            from.lastAdActionsCreatives.lastSuccessAdActionCreativeId,
            from.lastAdActionsCreatives.lastBannerAdActionCreativeId,
            from.lastAdActionsCreatives.lastNativeAdActionCreativeId,
            from.lastAdActionsCreatives.lastShownBannerCreativeId,
            from.lastAdActionsCreatives.lastShownNativeCreativeId,
            from.lastAdActionsCreatives.lastSuccessBannerCreativeId,
            from.lastAdActionsCreatives.lastSuccessNativeCreativeId
        )
    }

    /**
     * Mirrors convert. Null gives null, and otherwise the flat fields are regrouped into the same
     * six sections, in the order the entity constructor takes them.
     */
    override fun reverse(from: CrashLogsInfo?): CrashLogsInfoEntity? {
        if (from == null) {
            return null
        }
        // A fresh list, so the entity does not hold the model's own list instance.
        val fromInfo: MutableList<String> = ArrayList()
        fromInfo.addAll(from.screenActionsInfo)
        val data = CrashLogsInfoEntityData(
            from.appAtFront,
            from.uiIsCreated,
            from.lastForegroundScreen,
            from.currentScreen,
            from.lastScreenActions,
            fromInfo,
            contentInfoMapper.reverse(from.contentInfo)
        )
        val lastAdActions =
            LastAdActions(
                from.lastAdAction,
                from.lastNonHBAdAction,
                from.lastSuccessAdAction,
                from.bannerLastAction,
                from.bannerHBLastAction,
                from.nativeLastAction,
                from.nativeHBLastAction
            )
        val bannerState = BannerState(
            from.bannerLastShown,
            from.bannerLastSuccess,
            from.bannerLastLoading,
            from.bannerLastFailed,
            from.bannerHBLastSuccess,
            from.bannerHBLastLoading,
            from.bannerHBLastFailed
        )
        val nativeState = NativeState(
            from.nativeLastShown,
            from.nativeLastSuccess,
            from.nativeLastLoading,
            from.nativeLastFailed,
            from.nativeHBLastSuccess,
            from.nativeHBLastLoading,
            from.nativeHBLastFailed
        )
        val lastAdActionsTime = LastAdActionsTime(
            from.lastAdActionTimeSeconds,
            from.lastNonHBAdActionTimeSeconds,
            from.lastSuccessAdActionTimeSeconds,
            from.bannerLastActionTimeSeconds,
            from.bannerHBLastActionTimeSeconds,
            from.nativeLastActionTimeSeconds,
            from.nativeHBLastActionTimeSeconds
        )
        // There are nine creative ids, grouped as last action, last shown and last success; the
        // order must match the LastAdActionsCreatives constructor.
        val lastAdActionCreatives =
            LastAdActionsCreatives(
                from.lastAdActionCreativeId,
                from.lastNonHBAdActionCreativeId,
                from.lastSuccessAdActionCreativeId,
                from.lastBannerAdActionCreativeId,
                from.lastNativeAdActionCreativeId,
                from.lastShownBannerCreativeId,
                from.lastShownNativeCreativeId,
                from.lastSuccessBannerCreativeId,
                from.lastSuccessNativeCreativeId
            )
        // The six sections go in the order the entity constructor declares them.
        return CrashLogsInfoEntity(
            data,
            lastAdActions,
            bannerState,
            nativeState,
            lastAdActionsTime,
            lastAdActionCreatives
        )
    }

    /**
     * Maps the stored JSON string to ContentInfo and back. Null maps to null in both directions.
     */
    private class ContentInfoGsonMapper(private val gson: Gson) :
        Converter<String?, ContentInfo?> {
        /**
         * Any exception thrown by Gson while parsing is logged and swallowed, and the result is
         * null. Callers cannot tell a bad string from a missing one.
         */
        override fun convert(from: String?): ContentInfo? {
            return if (from == null) {
                null
            } else try {
                gson.fromJson(from, ContentInfo::class.java)
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }
        }

        /**
         * A failure while serializing is logged the same way and also yields null.
         */
        override fun reverse(from: ContentInfo?): String? {
            return if (from == null) {
                null
            } else try {
                gson.toJson(from)
            } catch (e: Exception) {
                Logger.logError(e)
                null
            }
        }

    }

    init {
        contentInfoMapper = ContentInfoGsonMapper(gson)
    }
}
