/*
 * Receives activity results for one request code and passes them on to registered RxJava emitters,
 * through a fragment that has no view. `findOrAddFragment` reuses the fragment already attached
 * under a tag, or attaches a new one. Callers register emitters and set the request code before
 * the result can arrive. On a matching result, each emitter gets the data on success or an error
 * otherwise, and then the fragment detaches itself. Removing the last emitter detaches it as well.
 */
package mobi.garlavel.util.google

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import app.logging.Logger
import io.reactivex.rxjava3.core.Emitter

class GoogleTasksHackFragment : Fragment() {
    /**
     * Callers that find the same tagged fragment all register here, so one result reaches every
     * emitter.
     */
    private val emitters = mutableListOf<Emitter<Intent>>()

    /**
     * -1 means unset; `onActivityResult` checks for it before matching.
     */
    private var operationRequestCode: Int = -1

    /**
     * Emitters are cleared first so nothing registered earlier gets a later result;
     * `commitAllowingStateLoss` lets removal go ahead even after the activity saved its state.
     */
    private fun removeFragment() {
        emitters.clear()
        val activity = this.activity!!
        activity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun addEmitter(emitter: Emitter<Intent>): GoogleTasksHackFragment {
        emitters.add(emitter)
        return this
    }

    /**
     * Does nothing once the list is empty, so a late call after a result cannot remove the
     * fragment a second time.
     */
    fun removeEmitter(emitter: Emitter<Intent>) {
        if (emitters.isNotEmpty()) {
            emitters.remove(emitter)
            if (emitters.isEmpty()) {
                removeFragment()
            }
        }
    }

    fun setOperationRequestCode(operationRequestCode: Int) {
        this.operationRequestCode = operationRequestCode
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code must be set before the activity result comes back.
        if (operationRequestCode == -1) {
            Logger.fail("operationRequestCode is not set")
        }
        // Results for other request codes are ignored and leave the fragment attached.
        if (requestCode == operationRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // A null result intent is replaced by an empty `Intent`, so `onNext` always gets a
                // non-null value.
                emitters.forEach { emitter ->
                    emitter.onNext(data ?: Intent())
                    emitter.onComplete()
                }

            } else {
                // Every result code other than `RESULT_OK` becomes an `ApiException` with the
                // canceled status.
                emitters.forEach { emitter -> emitter.onError(ApiException(Status.RESULT_CANCELED)) }
            }
            // Any matching result ends this fragment's use.
            removeFragment()
        }
    }

    companion object FragmentCompanion {
        fun findOrAddFragment(activity: FragmentActivity, fragmentTag: String): GoogleTasksHackFragment {
            // A fragment found under the tag is reused, so its emitter list and request code carry
            // over.
            return activity.supportFragmentManager.findFragmentByTag(fragmentTag) as GoogleTasksHackFragment? ?:
                GoogleTasksHackFragment().also {
                    activity.supportFragmentManager.beginTransaction().add(it, fragmentTag).commit()
                }
        }
    }

}
