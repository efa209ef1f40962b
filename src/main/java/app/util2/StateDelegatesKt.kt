/*
 * Provides property delegates that keep values in a Fragment's argument Bundle or a ViewModel's
 * SavedStateHandle. Fragment delegates go through bundleArgument, which sends a missing key or a
 * failed read to a fallback that either throws or returns a default, and which picks the typed
 * Bundle put method from the value's runtime type. SavedStateHandle delegates either read and
 * write a key directly or expose it as an RxJava Observable over the key's LiveData. Each
 * subscription adds a forever observer and removes it when disposed.
 */
package app.util2

import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import androidx.core.app.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0
import logtags.SearchParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter

/**
 * Delegate [propertyDelegate] as thisRef's property.
 */
fun <T> delegateToProperty(propertyDelegate: KProperty0<T>): ReadOnlyProperty<Any?, T> =
    ReadOnlyProperty { _, _ -> propertyDelegate.get() }

/**
 * Mandatory argument. Will throw if argument is missing.
 *
 * @param key the key to get the value from slot.
 */
fun <T> fragmentArgument(key: String): ReadWriteProperty<Fragment, T> =
    bundleArgument(key) {
        // The failure becomes the cause, so a missing key surfaces as IllegalArgumentException
        // caused by NullPointerException.
        throw IllegalArgumentException("Failed to get argument [key=$key]", it)
    }

/**
 * Optional argument. Will return [default] if argument is not presented.
 *
 * @param key the key to get the value from slot.
 * @param default the value to return when slot is missed.
 */
fun <T> fragmentArgumentOr(key: String, default: T): ReadWriteProperty<Fragment, T> =
    bundleArgument(key) {
        // The throwable is ignored, so both a missing key and a failed read return default.
        default
    }

@Suppress("UNCHECKED_CAST")
fun <T> bundleArgument(
    key: String,
    default: (Throwable) -> T
): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {

    // Creating and attaching an empty Bundle when arguments is null lets setValue write before any
    // arguments exist.
    private fun Fragment.argumentBundle(): Bundle = arguments ?: Bundle().also(this::setArguments)

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        try {
            // A missing key or stored null falls to default; any exception thrown while reading is
            // routed to default by the catch below.
            thisRef.argumentBundle().get(key) as? T
                ?: default(NullPointerException("Argument is not presented"))
        } catch (e: Throwable) {
            default(e)
        }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        val bundle = thisRef.argumentBundle()
        when (value) {
            // Branches are checked in order, so null always takes this first branch, and a String
            // is stored as a String, not as a CharSequence.
            null, is String -> bundle.putString(key, value as String?)
            is Int -> bundle.putInt(key, value)
            is Short -> bundle.putShort(key, value)
            is Long -> bundle.putLong(key, value)
            is Byte -> bundle.putByte(key, value)
            is ByteArray, null -> bundle.putByteArray(key, value as ByteArray?)
            is Char -> bundle.putChar(key, value)
            is CharArray, null -> bundle.putCharArray(key, value as CharArray?)
            is CharSequence, null -> bundle.putCharSequence(key, value as CharSequence?)
            is Float -> bundle.putFloat(key, value)
            is Bundle, null -> bundle.putBundle(key, value as Bundle?)
            is Binder, null -> BundleCompat.putBinder(bundle, key, value as IBinder?)
            is Serializable, null -> bundle.putSerializable(key, value as Serializable?)
            is Parcelable, null -> bundle.putParcelable(key, value as Parcelable?)
            else -> throw IllegalArgumentException("Such type is not supported yet, key = $key")
        }
    }
}

fun <T> SavedStateHandle.savedStateProperty(
    key: String,
    defaultValue: T
) = object : ReadWriteProperty<ViewModel, T> {

    // A key explicitly set to null also reads back as defaultValue.
    override fun getValue(thisRef: ViewModel, property: KProperty<*>): T =
        this@savedStateProperty.get<T>(key) ?: defaultValue

    override fun setValue(thisRef: ViewModel, property: KProperty<*>, value: T) =
        this@savedStateProperty.set(key, value)
}

/**
 * Each read of the delegated property builds a new cold Observable, and every subscriber gets its
 * own LiveData observer.
 */
fun <T : Any> SavedStateHandle.savedStateObservable(
    key: String,
    initialValue: T?
) = ReadOnlyProperty<ViewModel, Observable<T>> { thisRef, property ->
    createStateEmitter(initialValue, this, key, thisRef, property)
}

private fun <T : Any> createStateEmitter(
    initialValue: T?,
    state: SavedStateHandle,
    key: String,
    thisRef: ViewModel,
    property: KProperty<*>
): Observable<T> {
    return Observable.create<T> { emitter ->
        subscribeToState(initialValue, state, key, emitter)
    }
}

private fun <T : Any> subscribeToState(
    initialValue: T?,
    state: SavedStateHandle,
    key: String,
    emitter: ObservableEmitter<T>
) {
    val liveData = if (initialValue != null) {
        // SavedStateHandle applies initialValue only when the key holds no value yet.
        state.getLiveData<T>(key, initialValue)
    } else {
        state.getLiveData<T>(key)
    }

    val observer = createStateObserver(emitter)

    // LiveData requires this call on the main thread, so subscribe there. If the key already holds
    // a value, it is delivered right away as the first emission.
    liveData.observeForever(observer)

    // Without this removal the LiveData would keep the observer and the emitter reachable after
    // dispose.
    emitter.setCancellable { removeStateObserver(liveData, observer) }
}

private fun <T : Any> createStateObserver(emitter: ObservableEmitter<T>): Observer<T> =
    Observer { value -> emitValue(emitter, value) }

private fun <T : Any> emitValue(emitter: ObservableEmitter<T>, value: T) {
    emitter.onNext(value)
}

private fun <T : Any> removeStateObserver(liveData: MutableLiveData<T>, observer: Observer<T>) {
    liveData.removeObserver(observer)
}

/**
 * Observable of the value saved in [state] under [key], each value wrapped in [SearchParams].
 * Emits an empty [SearchParams] first when [initialValue] is null.
 */
fun <T : Any> SavedStateHandle.optionalSavedState(
    key: String,
    initialValue: T? = null
) = ReadOnlyProperty<ViewModel, Observable<SearchParams<T>>> { ref, prop ->
    Observable.create<SearchParams<T>> { emitter ->
        subscribeOptional(initialValue, this, key, emitter)
    }
}

@Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY", "EXPLICIT_NULLABLE_CAST_TO_NON_NULLABLE_TYPE")
private fun <T : Any> subscribeOptional(
    initialValue: T?,
    state: SavedStateHandle,
    key: String,
    emitter: ObservableEmitter<SearchParams<T>>
) {
    val liveData = if (initialValue != null) {
        val liveData = state.getLiveData<T>(key, initialValue)
        liveData
    } else {
        // Sent before the observer is added, so with no initial value subscribers first see an
        // empty SearchParams, followed by any stored value.
        emitter.onNext(SearchParams(null))
        val liveData = state.getLiveData<T>(key)
        liveData
    }

    val observer = Observer<T?> { value -> emitOptional(emitter, value as T) }


    // The cast matches the observer to the LiveData's non-null element type.
    liveData.observeForever(observer as Observer<T>)

    emitter.setCancellable { removeOptional(liveData as MutableLiveData<T>, observer) }
}

private fun <T : Any> emitOptional(
    emitter: ObservableEmitter<SearchParams<T>>,
    value: T
) {
    emitter.onNext(SearchParams(value))
}

private fun <T : Any> removeOptional(liveData: MutableLiveData<T>, observer: Observer<T?>) {
    // The same cast as at registration, so the same observer instance is removed.
    liveData.removeObserver(observer as Observer<T>)
}
