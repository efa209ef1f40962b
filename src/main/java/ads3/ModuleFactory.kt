/*
 * Hands out one fixed default object per component type. The getter names do not describe what
 * they return, so rely on the return types. Only getAnalytics is internal to the module.
 */
package ads3

import ads5.DefaultRepliesRendererFactory
import ads5.RepliesRendererFactory
import app.ads5.CommentAdRenderers
import app.ads5.DefaultCommentAdRenderers

object ModuleFactory {
    internal fun getAnalytics(): CommentAdRenderers = DefaultCommentAdRenderers

    fun getStorage(): SdkComponentFactory = DefaultSdkComponentFactory

    fun getNetwork(): BrareRoSourceFactory = DefaultBrareRoSourceFactory

    fun getLogger(): AdInitializerFactory = DefaultAdInitializerFactory

    fun getPreferences(): NativeRendererProvider = DefaultAdSettings

    fun getSecurity(): RepliesRendererFactory = DefaultRepliesRendererFactory
}
