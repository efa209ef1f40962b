/*
 * Sets up Glide for the app: executors, a disk cache, memory sizing, default request options, a
 * view tag id and an OkHttp-based loader. Glide calls applyOptions while it builds its instance
 * and registerComponents after that. Both methods check Injector.isInitialized first. Without the
 * injector, the executors fall back to the configure() extension, and no loader is registered; the
 * missing DI is reported instead. When the injector is ready, experiment settings decide whether
 * each executor is built from its own parameter list or taken from a shared AppExecutors pool.
 */
package mobi.garlavel.util.glide

import android.content.Context
import app.core.SizeLimits
import app.executors.AppExecutors
import app.executors.NamedThreadFactory
import app.files.AppFiles
import app.fragment.injection.Injector
import app.imaging.CacheStrategy
import co.briroto.x.R
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.request.target.ViewTarget
import diagnostics.ErrorReporter
import executor.ExecutorFactory
import imageutil.ConnectivityObserver
import imageutil.DiskCacheFactory
import imageutil.configure
import logging.Logger
import modules.BaseGlideModule
import java.io.File
import java.io.InputStream

class GarlaVelGlideModule : BaseGlideModule() {

    private fun configureExecutors(builder: GlideBuilder) {
        if (!Injector.isInitialized) {
            builder.configure()
            return
        }

        val executorsSettings = Injector.appComponent.experimentsComponent.executorPoolSettings

        @Suppress("SimplifyWhenWithBooleanConstantConditions")
        when (executorsSettings.isNotVariantA) {
            true -> {
                val animationExecutor = with(executorsSettings.glideAnimationThreads) {
                    // A dedicated pool is built only when the parameter list's size equals
                    // computationPoolSize. The list must hold at least four entries, because
                    // indices 0 to 3 are read. For example, with a computationPoolSize of 4, a
                    // four-entry list creates a pool named "Glide garlaVel animation", while a
                    // three-entry list falls back to AppExecutors.computation.
                    if (size == executorsSettings.computationPoolSize) {
                        Logger.logMessage("set params for glideAnimationExecutor: $this")
                        with(AppExecutors) {
                            createExecutorWithFactory(
                                STT_ANIMATION_NAME,
                                get(0),
                                get(1),
                                get(2),
                                NamedThreadFactory(STT_ANIMATION_NAME),
                                get(3)
                            )
                        }
                    } else {
                        AppExecutors.computation
                    }
                }
                val networkExecutor = with(executorsSettings.glideNetworkThreads) {
                    // The network list follows the same size rule, falling back to
                    // AppExecutors.glideNetwork.
                    if (size == executorsSettings.computationPoolSize) {
                        Logger.logMessage("set params for glideNetworkExecutor: $this")
                        with(AppExecutors) {
                            createExecutorWithFactory(
                                STT_NETWORK_NAME,
                                get(0),
                                get(1),
                                get(2),
                                NamedThreadFactory(STT_NETWORK_NAME),
                                get(3)
                            )
                        }
                    } else {
                        AppExecutors.glideNetwork
                    }
                }
                val diskExecutor = with(executorsSettings.glideDiskThreads) {
                    // The disk list follows the same size rule, falling back to
                    // AppExecutors.glideDisk.
                    if (size == executorsSettings.computationPoolSize) {
                        Logger.logMessage("set params for glideDiskExecutor: $this")
                        with(AppExecutors) {
                            createExecutorWithFactory(
                                STT_DISK_NAME,
                                get(0),
                                get(1),
                                get(2),
                                NamedThreadFactory(STT_DISK_NAME),
                                get(3)
                            )
                        }
                    } else {
                        AppExecutors.glideDisk
                    }
                }

                // Each executor is wrapped by ExecutorFactory.create before it is passed on; the
                // animation, network and disk executors go to three separate builder calls.
                builder.b(ExecutorFactory.create(animationExecutor))
                builder.j(ExecutorFactory.create(networkExecutor))
                builder.g(ExecutorFactory.create(diskExecutor))
            }
            false -> builder.configure()
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Glide may start before DI is ready; the app component cannot be read then, so this is
        // reported and nothing is registered.
        if (!Injector.isInitialized) {
            ErrorReporter.report("DI not initialized")
            return
        }
        // vq.h_2 is paired as model type with InputStream as data type, using an OkHttp loader
        // factory built on the okHttpClient from the app component's netStats.
        registry.o(
            vq.h_2::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(Injector.appComponent.netStats.okHttpClient)
        )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        this.configureExecutors(builder)
        // The disk cache lives in a glide_cache folder inside the app cache directory, with its
        // size taken from SizeLimits.getLargeLimit().
        builder.f(
            DiskCacheFactory(
                File(AppFiles.getCacheDirectory(), "glide_cache").absolutePath,
                SizeLimits.getLargeLimit()
            )
        )
        // Built from the context with the small scale, the large scale and the tiny limit, which
        // is truncated to Int.
        builder.h(
            tq.i_2.a_2(context)
                .c(SizeLimits.getSmallScale())
                .e(SizeLimits.getLargeScale())
                .b(SizeLimits.getTinyLimit().toInt())
                .a()
        )
        // Default request options: ARGB_8888 as the preferred decode format and automatic caching.
        builder.e(
            gr.i_2()
                .p(pq.b_2.PREFER_ARGB_8888)
                .i()
                .j(CacheStrategy.CACHE_AUTOMATIC)
        )
        // Glide rejects a tag id set after its first ViewTarget exists, so it is set here, during
        // setup.
        ViewTarget.setTagId(R.id.glideResId)


        // Each listener handed over by the builder is wrapped in a new ConnectivityObserver.
        builder.c { context, listener -> createLoaderFactory(context, listener) }
    }

    private companion object {
        private const val STT_ANIMATION_NAME = "Glide garlaVel animation"
        private const val STT_NETWORK_NAME = "Glide garlaVel network"
        private const val STT_DISK_NAME = "Glide garlaVel disk"

        private fun createLoaderFactory(
            context: Context,
            listener: dr.b_2.a_2
        ): dr.b_2 = ConnectivityObserver(listener)
    }
}
