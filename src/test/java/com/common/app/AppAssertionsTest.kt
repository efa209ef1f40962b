package com.common.app

import app.logging.Logger
import app.logging.SoftAssertions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** Once the app has started, a failed assertion anywhere in it reaches the crash reporter through the handlers the Application registers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class AppAssertionsTest {

    @Test
    fun failedAssertionsOfTheStartedAppReachTheCrashReporter() {
        ReadyApp.start()
        val recorded = FirebaseCrashlytics.getInstance().recordedExceptions

        SoftAssertions.fail("feed page out of order")
        Logger.fail("cache file not written")

        val messages = recorded.toList().map { it.message }
        assertTrue(messages.toString(), "[SOFT_ASSERT] feed page out of order" in messages)
        assertTrue(messages.toString(), "cache file not written" in messages)
    }
}
