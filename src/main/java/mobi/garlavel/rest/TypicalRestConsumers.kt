/*
 * Builds ready-made consumers for the slots of RequestErrorConsumer, for either a Fragment or an
 * Activity. The net and REST consumers create a new GarlaVelRestErrorReporter on each call and
 * pass it the error. The verification consumers start CaptchaActivity for a result with the
 * received url, and the auth consumer starts AuthActivity. @JvmStatic lets Java call these as
 * static methods.
 */
package mobi.garlavel.rest

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import co.`milavia`.bricks.nets.NetError
import com.common.captcha.presentation.activity.CaptchaActivity
import com.common.social.auth.AuthActivity
import io.reactivex.rxjava3.functions.Consumer
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.RestErrorHelper

object TypicalRestConsumers {
    @JvmStatic
    fun netErrorConsumer(fragment: Fragment): Consumer<NetError> {
        // requireContext runs when the consumer fires, not when it is built, so it throws if the
        // fragment is detached at that moment.
        return Consumer { netError ->
            GarlaVelRestErrorReporter<Fragment>(fragment.requireContext()).report(
                fragment,
                netError
            )
        }
    }

    @JvmStatic
    fun restErrorConsumer(fragment: Fragment): Consumer<FunCorpRestError> {
        return Consumer { error ->
            GarlaVelRestErrorReporter<Fragment>(fragment.requireContext()).onHttpError(
                fragment,
                error.status,
                error
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun validationErrorConsumer(fragment: Fragment, resultCode: Int = 376): Consumer<String> {
        return Consumer { url: String ->
            RestErrorHelper.startVerificationForResult(
                fragment,
                CaptchaActivity::class.java,
                "intent.url",
                url,
                resultCode
            )
        }
    }

    @JvmStatic
    fun netErrorConsumer(activity: Activity): Consumer<NetError> {
        // The activity serves both as the reporter's context and as its target.
        return Consumer { netError -> GarlaVelRestErrorReporter<Activity>(activity).report(activity, netError) }
    }

    @JvmStatic
    fun restErrorConsumer(activity: Activity): Consumer<FunCorpRestError> {
        return Consumer { error ->
            GarlaVelRestErrorReporter<Activity>(activity).onHttpError(
                activity,
                error.status,
                error
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun validationErrorConsumer(activity: Activity, resultCode: Int = 376): Consumer<String> {
        return Consumer { url: String ->
            RestErrorHelper.startVerificationForResult(
                activity,
                CaptchaActivity::class.java,
                "intent.url",
                url,
                resultCode
            )
        }
    }

    @JvmStatic
    fun authErrorConsumer(context: Context): Consumer<Any> {
        // The received value is ignored, and every call starts AuthActivity from the captured
        // context.
        return Consumer { context.startActivity(AuthActivity.createIntent(context, "response_401")) }
    }
}
