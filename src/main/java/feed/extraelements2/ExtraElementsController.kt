/*
 * Loads extra elements through a repository, publishes them as a resource through a LiveData
 * observer, and tracks how many more times each element may be shown in the session. Fetches skip
 * types in removedTypes, and each load rebuilds the show counts under a lock on the counts map.
 * removeElement draws on those counts: while shows remain it moves the element to the end of the
 * current list, and otherwise it records the type as removed for later loads. Counts exist only
 * after a load, so a removal before then always takes the removed path.
 */
package feed.extraelements2

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.resourceData
import app.loaders.ExtraElementsLoader
import app.logging.Logger
import app.resource.Resource
import mobi.garlavel.rest.content.extraElements.ExtraElement
import mobi.garlavel.util.rx.LiveDataObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ExtraElementsController(
    private val elementsRepository: ExtraElementsRepository
) : ExtraElementsLoader {
    /**
     * Types excluded from every fetch; cleared on reset unless the reset comes from auth.
     */
    private val removedTypes = hashSetOf<String>()
    private var elementsObserver = LiveDataObserver<List<ExtraElement>>(MutableLiveData())
    private val sessionRates = hashMapOf<ExtraElement, Int>()

    override fun loadElements(isFromAuth: Boolean) {
        elementsRepository.fetchElements(ExtraElement.SUPPORTED_TYPES.filterNot(removedTypes::contains))
            .C0 { it as MutableList<ExtraElement> }
            .b0 { extraElements ->
                synchronized(sessionRates) {
                    // Cleared first so elements missing from the new response lose their counts.
                    sessionRates.clear()

                    extraElements.forEach { extraElement ->
                        sessionRates[extraElement] = extraElement.showInSessionRate
                    }
                }
            }
            .J0(AndroidSchedulers.c())
            .d(elementsObserver)
    }

    override fun reset(isFromAuth: Boolean) {
        if (!isFromAuth) {
            removedTypes.clear()
        }
        elementsObserver.dispose()
    }

    fun getElementsLiveData() =
        elementsObserver.liveData as LiveData<Resource<List<ExtraElement>>>

    fun getElements() = getElementsLiveData().resourceData()
        ?: emptyList()

    // Returns the held list itself, so changes to it affect the current data
    private fun currentElements() = (getElementsLiveData().resourceData()
        ?: emptyList()) as MutableList<ExtraElement>

    /**
     * Example with showInSessionRate 2: the first call leaves 1, moves the element to the end and
     * returns true. The second call leaves 0, marks the type removed and returns whether the
     * current data still holds it.
     */
    fun removeElement(@ExtraElement.ExtraElementType type: String): Boolean {
        if (consumeSessionRate(type)) {

            Log.e(
                "ElementsTag", "removeElement: ${
                    currentElements().joinToString { it.type }
                }"
            )

            val position =
                currentElements().indexOfFirst { it.type == type }

            currentElements().moveToEnd(
                position
            )

            Log.e(
                "ElementsTag", "removeElement 2: ${
                    currentElements().joinToString { it.type }
                }"
            )

            return true
        } else {
            removedTypes += type

            return elementsObserver.liveData.value
                ?.data?.any { it.type == type } == true

        }
    }

    // Decrements the remaining shows of the element with this type; true while shows remain
    private fun consumeSessionRate(@ExtraElement.ExtraElementType type: String): Boolean {
        synchronized(sessionRates) {
            val element = sessionRates.keys.find { it.type == type }

            if (element != null) {
                sessionRates[element] = sessionRates[element]!! - 1

                return sessionRates[element]!! > 0
            }
        }

        return false
    }


    private fun <T> MutableList<T>.moveToEnd(index: Int) {
        // An index of -1, which indexOfFirst gives when the type is absent, only logs and leaves
        // the list unchanged.
        if (index < 0 || index >= size) {
            Logger.error("Index out of bounds")

            return
        }

        val item = this[index]

        removeAt(index)

        add(item)
    }
}
