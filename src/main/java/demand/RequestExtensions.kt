/*
 * Fills in a bid request with defaults taken from the device, the app, shared globals and stored
 * preferences, sends it, and builds headers for it. The suspending build runs on the IO
 * dispatcher. It first fills the first impression, then sets the app, device, screen, regs, test
 * flag and user fields, stamps a new request id, and finally hands the finished request to
 * interceptors and then to the other listeners. The top-level vars sessionId, app, user and
 * requester are shared by every request; build reads app and user, and sendRequest sends through
 * requester.
 */
package demand

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import app.ads4.AdsSdk
import ads.core2.ActivityLifecycleTracker
import com.adsbynimbus.NimbusError
import com.adsbynimbus.request.NimbusResponse
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.interceptor.Interceptor
import request.interceptor.newRequestId
import request.interceptor.registeredListeners
import request.interceptor.executeOn
import to.App
import to.Device
import to.ExtraDetails
import to.Format
import to.Imp
import to.Regs
import to.Size

@JvmField
var sessionId: String? = null

@JvmField
var app: App? = null

@JvmField
var user: ExtraDetails? = null

/**
 * Replaceable network client; sendRequest always sends through whatever client is assigned here at
 * call time.
 */
@JvmField
var requester: RequestManager.NetworkClient = DefaultNetworkClient()

/**
 * Turns the client's callbacks into a suspend call: a response resumes the caller with the value,
 * and an error is thrown from the call as the NimbusError. Because suspendCoroutine allows only
 * one resume, the client must invoke exactly one callback, once.
 */
@JvmSynthetic
internal suspend fun sendRequest(request: NimbusRequest): NimbusResponse = suspendCoroutine { continuation ->
    requester.sendRequest(request, object : NimbusResponse.Listener, NimbusError.Listener {
        override fun onResponse(nimbusResponse: NimbusResponse) = continuation.resume(nimbusResponse)
        override fun onError(error: NimbusError): Unit = continuation.resumeWithException(error)
    })
}

/**
 * Builds a [NimbusRequest] by applying a set of defaults generated at runtime.
 */
@JvmSynthetic
internal suspend fun NimbusRequest.build(
    context: Context,
    manufacturer: String,
    model: String,
    osVersion: String,
    preferences: SharedPreferences = ActivityLifecycleTracker.preferences,
): NimbusRequest = withContext(Dispatchers.IO) {
    // When orientation is set and differs from the current configuration, width and height come
    // back swapped.
    val screenSize = context.resources.getScreenSize(orientation)
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    // Only imps[0] is filled, so the request needs at least one impression.
    bidRequest.imps[0].apply {
        banner?.run { if (api == null) api = NimbusRequest.defaultFormats }
        extension?.apply wrapper@{
            if (width == 0) width = screenSize.width
            if (height == 0) height = screenSize.height
            if (sentinel == null) sentinel = byteArrayOf(7)
            // A numeric is_rewarded extra above zero (for example "1") gives one full-screen
            // format from createAdSizes. Otherwise the sizes from adSizes are used, and null is
            // kept when that list is empty.
            if (formats == null) formats = if ((extras["is_rewarded"]?.toInt() ?: 0) > 0) createAdSizes(context) else {
                adSizes().takeIf { it.isNotEmpty() }?.map {
                    Format(it.width, it.height, isCentered = it.isCentered.byteValue)
                }?.toTypedArray()
            }
            if (placement == null) placement = NimbusRequest.defaultPlacement
            // The wrapper label makes the extension the object whose videoMimeTypes is read and
            // set.
            if (this@wrapper.videoMimeTypes == null) this@wrapper.videoMimeTypes = AdsSdk.videoMimeTypes
        }
        video?.request?.body?.assets?.mapNotNull { it.video }?.forEach {
            if (it.placement == null) it.placement = NimbusRequest.defaultPlacement
            if (it.mimeTypes == null) it.mimeTypes = AdsSdk.videoMimeTypes
        }
    }.let { imp ->
        bidRequest.app = app?.apply { version = versionName } ?: App(version = versionName)
        // An existing device is kept as is; one is built from the advertising info only when the
        // request has none.
        bidRequest.device = bidRequest.device ?: ActivityLifecycleTracker.advertisingIdInfo.run {
            val adId = id ?: "00000000-0000-0000-0000-000000000000"
            val limitAdTracking = isLimitAdTrackingEnabled.byteValue
            val userAgent = ActivityLifecycleTracker.userAgent
            val language = context.languageCode
            val connectionType = DataDeletion.getConnectionType(context.applicationContext).toByte()
            createDevice(
                adId, limitAdTracking, userAgent, language, connectionType, screenSize.width,
                screenSize.height, context.resources.displayMetrics.density, manufacturer, model, osVersion,
            )
        }
        bidRequest.screen = screenSize
        bidRequest.regs = loadRegs(bidRequest.regs ?: Regs(), preferences)
        bidRequest.test = AdsSdk.isTestAdsEnabled.byteValue
        bidRequest.user = loadUser(
            user?.run { ExtraDetails(age, buyerUid, yearOfBirth, gender, keywords, customData, data, ext) }
                ?: ExtraDetails(),
            preferences,
        )
        // The sentinel bytes stay only in debug builds whose request has a source set.
        if (!(AdsSdk.isDebug() && bidRequest.source != null)) imp.removeSentinelBytes()
        extensions.addAll(registeredListeners)
        val allListeners = RequestManager.listeners + listeners
        bidRequest.user?.let {
            // Overwrites any existing ext extensions with the request's list, or creates an ext
            // holding it.
            it.ext = it.ext?.apply { extensions = this@build.extensions }
                ?: ExtraDetails.Data(extensions = this@build.extensions)
        }
        bidRequest.requestId = newRequestId()
        // Interceptors run before the other listeners, so onRequest sees the intercepted request.
        allListeners.filterIsInstance<Interceptor>().executeOn(this@build)
        allListeners.filterNot { it is Interceptor }.forEach { it.onRequest(this@build) }
    }
    this@build
}

fun Resources.getScreenSize(orientation: Int): Size = displayMetrics.run {
    // Orientation 0 means no preference. For example, a portrait display of 1080x2340 asked for
    // another orientation returns Size(2340, 1080).
    if (orientation == 0 || orientation == configuration.orientation) Size(
        widthPixels, heightPixels
    ) else Size(heightPixels, widthPixels)
}

/**
 * Maps true to 1 and false to 0 for the byte-typed request fields.
 */
val Boolean.byteValue: Byte
    get() = if (this) 1 else 0

/**
 * Uses only the language of the first configured locale.
 */
val Context.languageCode: String?
    get() = resources.configuration.locales[0].language

/**
 * Any throwable becomes a NETWORK_ERROR that keeps the original as its cause; a null message gets
 * a fixed default text.
 */
val Throwable.wrappedNetworkError: NimbusError
    get() = NimbusError(NimbusError.ErrorType.NETWORK_ERROR, message ?: "Error sending request to Nimbus", this)

fun createDevice(
    adId: String,
    limitAdTracking: Byte,
    userAgent: String,
    language: String?,
    connectionType: Byte,
    widthPixels: Int,
    heightPixels: Int,
    pixelRatio: Float,
    manufacturer: String,
    model: String,
    osVersion: String,
): Device = Device(
    ua = userAgent,
    ifa = if (adId.length == 36) adId else "00000000-0000-0000-0000-000000000000",
    make = manufacturer,
    model = model,
    os = "android",
    osv = osVersion,
    h = heightPixels,
    w = widthPixels,
    pxratio = pixelRatio,
    language = language,
    devicetype = 1,
    connectiontype = connectionType,
    lmt = limitAdTracking,
)

// Drops the value 7 from the banner and video byte lists; an emptied video list becomes null
fun Imp.removeSentinelBytes() {
    // Removes every byte equal to 7 from the banner api list; a list that ends up empty stays as
    // an empty array.
    banner?.run {
        api = api?.filter { it != 7.toByte() }?.toByteArray()
    }
    extension?.run {
        sentinel = sentinel?.filter { it != 7.toByte() }?.takeIf { it.isNotEmpty() }?.toByteArray()
    }
}

/**
 * Gives one centered format: 480x320 when either the request or the current configuration is
 * landscape, otherwise 320x480.
 */
fun NimbusRequest.createAdSizes(context: Context): Array<Format> =
    arrayOf(if (orientation == Configuration.ORIENTATION_LANDSCAPE ||
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    ) Format(
        480,
        320,
        isCentered = 1
    ) else Format(
        320,
        480,
        isCentered = 1
    ))

fun NimbusRequest.buildHeaders(): Map<String, String> = mapOf(
    "x-openrtb-version" to "2.5",
    "Nimbus-Instance-Id" to ActivityLifecycleTracker.instanceId,
    "Nimbus-Api-Key" to apiKey,
    "Nimbus-Sdkv" to "2.32.0",
    "User-Agent" to (bidRequest.device?.ua ?: ActivityLifecycleTracker.userAgent),
)
