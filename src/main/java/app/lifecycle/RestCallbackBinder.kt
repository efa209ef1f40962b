/*
 * Adapts a LiveData stream of Resource values to a GarlaVelRestCallback for one RestTarget. bind
 * attaches a BridgeObserver under the given lifecycle owner. A loading value becomes onStart, and
 * any other value becomes a success or net-error callback followed by onFinish. After that the
 * observer detaches, so later emissions are ignored.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.resource.Resource
import co.`milavia`.bricks.nets.NetError
import http.ErrorCodes
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback
import mobi.garlavel.rest.retrofit.RestResponse
import target.RestTarget

class RestCallbackBinder<V, T : RestTarget>(
    private val target: T,
    private val restCallback: GarlaVelRestCallback<V, in T>
) {
    /**
     * Holds the observer from the latest bind call; each bind replaces it, and earlier observers
     * stay attached until they finish.
     */
    private lateinit var bridgeObserver: Observer<Resource<V>?>

    fun bind(lifecycleOwner: LifecycleOwner, liveData: LiveData<Resource<V>?>) {
        val bridgeObserver = createObserver(liveData)
        this.bridgeObserver = bridgeObserver
        liveData.observe(lifecycleOwner, bridgeObserver)
    }

    private fun createObserver(liveData: LiveData<Resource<V>?>): Observer<Resource<V>?> {
        return BridgeObserver(target, liveData, restCallback)
    }

    /**
     * Base implementation of adapter from [LiveData] to [GarlaVelRestCallback]
     */
    private class BridgeObserver<V, T : RestTarget>(
        private val target: T,
        private val liveData: LiveData<Resource<V>?>,
        private val restCallback: GarlaVelRestCallback<V, in T>
    ) : Observer<Resource<V>?> {

        /**
         * Reports completion and then detaches, so this observer delivers no callbacks after its
         * first terminal state.
         */
        private fun finish() {
            restCallback.onFinish(target)
            liveData.removeObserver(this)
        }

        override fun onChanged(resource: Resource<V>?) {
            when {
                Resource.isLoading(resource) -> {
                    restCallback.onStart(target)
                }

                Resource.isSuccess(resource) -> {
                    restCallback.onSuccessResponse(
                        target,
                        ErrorCodes.OK.code(),
                        RestResponse<V>().apply { data = resource?.data }
                    )
                    finish()
                }

                else -> {
                    // Anything the Resource helpers judge neither loading nor successful is
                    // reported as a net error built from its error.
                    restCallback.onNetError(target, NetError(resource?.error))
                    finish()
                }
            }
        }
    }
}
