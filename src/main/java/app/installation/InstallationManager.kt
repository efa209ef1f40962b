/*
 * Resolves the app's installation id once per start and publishes it, plus a secure id and a
 * first-installation flag, through AsyncSubjects that hand each subscriber only the single final
 * value. start() either reuses a stored id or reads the Android id on a background thread and
 * derives one from a stored or freshly computed secure hash, else from a generated SHA-256 hash,
 * saving the result. setInstallationId then completes the installation-id stream and waits for the
 * privacy consent stream to emit true before completing the secure-id stream with the same value.
 */
package app.installation

import app.activityresult.subscribeObservable
import app.gif.HashUtils
import app.identity2.PaddedIdProvider
import app.logging.Logger
import app.privacy.PrivacyController
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import device.DeviceUtils
import io.reactivex.rxjava3.core.Observable
import rxutils.DisposableUtil
import io.reactivex.rxjava3.subjects.AsyncSubject
import io.reactivex.rxjava3.subjects.Subject
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

open class InstallationManager(
    private val repository: InstallationRepository,
    private val deviceIdProvider: dagger.Lazy<DeviceIdProvider>,
    private val privacyController: PrivacyController
) {

    /**
     * Each AsyncSubject emits only after onComplete and replays its last value to late
     * subscribers; once completed, further onNext calls are ignored.
     */
    private val secureIdSubject: Subject<String> = AsyncSubject.create()
    private val installationIdSubject: Subject<String> = AsyncSubject.create()
    private val firstInstallationSubject: Subject<Boolean> = AsyncSubject.create()
    private var installationSubscription: Disposable? = null
    private var secureIdValue: String? = null
    private var installationIdValue: String? = null

    open val secureId: String?
        get() = secureIdValue

    open val installationId: String?
        get() = installationIdValue

    open val secureIdStream: Observable<String>
        get() = secureIdSubject

    open val installationIdStream: Observable<String>
        get() = installationIdSubject

    open val firstInstallationStream: Observable<Boolean>
        get() = firstInstallationSubject

    /**
     * An empty or null hash is not stored, so a later resolve does not read it back as a reusable
     * id.
     */
    private fun saveInstallationIds(secureIdInstHash: String?, installationId: String) {
        if (!secureIdInstHash.isNullOrEmpty()) {
            repository.saveSecureInstHash(secureIdInstHash)
        }
        repository.saveInstallationId(installationId)
    }

    private fun generateInstallationId(): String? {
        return runCatching {
            val androidId = deviceIdProvider.get().getDeviceId()
            // Builds a string such as android_<padded id>_1234_<device id>; the time part makes
            // each call give a different id, so it is used only when no secure hash exists.
            HashUtils.sha256HexOfString("android_${PaddedIdProvider.id}_${getCurrentTimeSeconds()}_$androidId")
        }.onFailure { Logger.log(it) }.getOrNull()
    }

    private fun loadInstallationIdAsync() {
        // Reads the Android id off the main thread but resolves on the main thread; on error it
        // still resolves with an empty secure id, which falls back to the stored hash or a
        // generated id.
        Observable
            .fromCallable { deviceIdProvider.get().getAndroidId() }
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::onSecureIdLoaded, { logError(it); resolveInstallationId("") })
    }

    private fun computeSecureInstHash(secureId: String?): String? {
        if (secureId.isNullOrEmpty()) return null
        return runCatching {
            withPlatformPrefix(HashUtils.toHexUtf8(secureId))
        }.onFailure { Logger.log(it) }.getOrNull()
    }

    private fun withPlatformPrefix(installationId: String): String {
        return if (DeviceUtils.getInfo().shouldPrefix()) PaddedIdProvider.getPaddedId() + installationId else installationId
    }

    private fun resolveInstallationId(secureId: String) {
        // secureIdValue is set only after consent, so once it is set a late resolve does nothing.
        if (!secureIdValue.isNullOrEmpty()) return
        val storedSecureInstHash = repository.getSecureInstHash().takeIf { it.isNotEmpty() }
        val secureInstHash = storedSecureInstHash ?: computeSecureInstHash(secureId)
        // The secure id based hash serves as the installation id when available
        val installationId = secureInstHash?.takeIf { it.isNotEmpty() }
            ?: generateInstallationId()
            ?: return
        // Reached only when a non-empty id was found; if generation failed above, nothing is saved
        // and no installation id is published.
        saveInstallationIds(secureInstHash, installationId)
        setInstallationId(installationId)
    }

    private fun onSecureIdLoaded(secureId: String) {
        resolveInstallationId(secureId)
    }

    open fun setInstallationId(installationId: String) {
        StartupTimerRegistry.stop(StartupStage.INSTALLATION)
        installationIdValue = installationId
        installationIdSubject.onNext(installationId)
        installationIdSubject.onComplete()

        // Disposing the previous subscription keeps at most one consent watcher alive when this
        // runs more than once.
        DisposableUtil.dispose(installationSubscription)
        installationSubscription = privacyController.observeShouldShowConsent(PrivacyController.UpdateStrategy.GET_LOCAL)
            .filter { it }
            .subscribeObservable({ onInstallationHashed(installationId) }, { logError(it) })
    }

    private fun onInstallationHashed(installationId: String) {
        secureIdValue = installationId
        secureIdSubject.onNext(installationId)
        secureIdSubject.onComplete()
    }

    private fun logError(throwable: Throwable) {
        Logger.log(throwable)
    }

    private fun updateFirstInstallationFlag(isInstallationEmpty: Boolean) {
        if (isInstallationEmpty) {
            // With no stored id, only a run that still sees the default true flag reports true,
            // and it clears the flag so later runs report false.
            if (repository.isFirstInstallation()) {
                repository.setFirstInstallation(false)
                firstInstallationSubject.onNext(true)
            } else {
                firstInstallationSubject.onNext(false)
            }
            firstInstallationSubject.onComplete()
            return
        }

        // A stored id means this is not a first run.
        repository.setFirstInstallation(false)
        firstInstallationSubject.onNext(false)
        firstInstallationSubject.onComplete()
    }

    open fun start() {
        StartupTimerRegistry.start(StartupStage.INSTALLATION)
        val shouldIncludeAdvertisingId = repository.getInstallationIdPref()
        updateFirstInstallationFlag(shouldIncludeAdvertisingId.isEmpty())

        if (shouldIncludeAdvertisingId.isEmpty()) {
            loadInstallationIdAsync()
            return
        }

        setInstallationId(shouldIncludeAdvertisingId)
    }

    /**
     * Truncates, e.g. 5999 ms gives 5 seconds.
     */
    open fun getCurrentTimeSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
}
