/*
 * Wraps a RawAppSetting and lets subclasses declare typed properties backed by its parameter maps.
 * Creating a parameter or internalParameter delegate records the parameter's ParamType and writes
 * the default value into the public or internal map. Each later read takes the current stored
 * value and unescapes its line breaks. When the stored value has the wrong class, the read
 * converts it or falls back to the default.
 */
package co.`milavia`.app_settings.type_safe

import androidx.collection.ArrayMap
import app.logging.Logger
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import settings.raw.RawAppSetting

open class TypedAppSetting(rawAppSetting: RawAppSetting) {
    /**
     * Replacing this changes the maps that every delegate reads from, but the registered types
     * stay. A name missing from the new maps reads back as its default.
     */
    var rawAppSetting: RawAppSetting = rawAppSetting

    /**
     * Starts with empty public and internal maps, which the delegates then fill with their
     * defaults.
     */
    constructor(name: String) : this(RawAppSetting(name, ArrayMap(), ArrayMap()))

    val params: Map<String, Any> get() = rawAppSetting.mutableParams

    private fun getParams(isInternal: Boolean) =
        when (isInternal) {
            true -> rawAppSetting.mutableInternalParams
            else -> rawAppSetting.mutableParams
        }

    val internalParams: Map<String, Any> get() = rawAppSetting.internalParams

    val name: String get() = rawAppSetting.name
    val paramsTypes: Map<String, ParamType<*>> get() = paramsTypesMap
    val internalParamsTypes: Map<String, ParamType<*>> get() = internalParamsTypesMap

    /**
     * Filled only by registerType while delegates are created, so it holds one entry per declared
     * name. Declaring the same name again overwrites the earlier type.
     */
    private val paramsTypesMap = ArrayMap<String, ParamType<*>>()
    private val internalParamsTypesMap = ArrayMap<String, ParamType<*>>()

    private fun <T : Any> createParameterDelegatedField(
        paramName: String,
        defaultValue: T,
        isInternal: Boolean,
    ): ReadOnlyProperty<TypedAppSetting, T> = object : ReadOnlyProperty<TypedAppSetting, T> {
        // forClass throws for defaults that are not Double, Long, Boolean or String, so declaring
        // an Int parameter fails when the delegate is created.
        private val paramType = ParamType.forClass(defaultValue::class)

        init {
            registerType(paramName, paramType, isInternal)
            // Overwrites any value already in the map under this name, including one that came
            // with a RawAppSetting passed to the constructor.
            getParams(isInternal)[paramName] = defaultValue
        }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: TypedAppSetting, property: KProperty<*>): T {
            val storedValue: Any? = getParams(isInternal)[paramName]
            // Stored strings may carry escaped line breaks
            val paramValue: Any? =
                if (storedValue is String && storedValue.contains("\\n")) {
                    // The two characters backslash and n become a real line break, so a stored
                    // a\nb reads back as two lines.
                    storedValue.replace("\\n", "\n")
                } else {
                    storedValue
                }
            return when(paramValue) {
                null -> defaultValue
                else -> paramValue.let {
                    // A value of the default's class is returned as it is. Otherwise it goes
                    // through ParamType: for a Long default of 0L, a stored "42" logs a warning
                    // and returns 42L, while "abc" returns 0L.
                    when (it.takeIf { value -> defaultValue::class.isInstance(value) }) {
                        null -> {
                            Logger.warn("can't cast param = $paramName with type = ${it::class.simpleName} " +
                                    "from $paramName")
                            when (paramType.accepts(it)) {
                                true ->  paramType.convert(it)
                                else -> defaultValue
                            }
                        }
                        else -> it
                    }
                }
            } as T
        }
    }

    /**
     * Picks the internal or public type map by isInternal, the same flag that getParams uses to
     * pick the value map.
     */
    private fun registerType(
        parameterName: String,
        parameterType: ParamType<*>,
        isInternal: Boolean,
    ) {
        (if (isInternal) internalParamsTypesMap else paramsTypesMap)[parameterName] = parameterType
    }

    /**
     * Delegation of this property to an internal parameter with constraint to one of the types covered by
     * [ParamType] subtypes
     */
    protected fun <T : Any> internalParameter(
        paramName: String,
        defaultValue: T,
    ): ReadOnlyProperty<TypedAppSetting, T> = createParameterDelegatedField(paramName, defaultValue, isInternal = true)

    /**
     * Delegation of this property to a parameter with constraint to one of the types covered by
     * [ParamType] subtypes
     */
    protected fun <T : Any> parameter(
        paramName: String,
        defaultValue: T,
    ): ReadOnlyProperty<TypedAppSetting, T> = createParameterDelegatedField(paramName, defaultValue, isInternal = false)
}
