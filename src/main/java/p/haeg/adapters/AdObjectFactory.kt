package p.haeg.adapters

import com.mibefen.sdk.configuration.model.quanofen.RefGenericConfigQuanoFenDetails
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap

/**
 * Finds the SDK object an adapter reads a creative from (the creative's WebView, the network's own ad object)
 * inside the ad object that the mediation handed over, where no SDK exposes it: the ad object's fields are walked
 * level by level, at most [md][RefGenericConfigQuanoFenDetails.md] levels deep as the server config for [AdObjectType]
 * says, and the nearest value of the asked class wins.
 */
object AdObjectFactory {

    fun <T> create(
        type: AdObjectType,
        clazz: Class<T>,
        source: Any?,
        md: Int?,
        onFound: ((T) -> Unit)? = null,
    ): T? {
        val found = find(clazz, source, md ?: RefGenericConfigQuanoFenDetails.DEFAULT_MAX_DEPTH)
        if (found == null) {
            DebugLogger.log("$type: no ${clazz.simpleName} in ${source?.javaClass?.name}")
        } else {
            onFound?.invoke(found)
        }
        return found
    }

    /** The nearest [clazz] inside [source] (or [source] itself), at most [md] levels deep. */
    fun <T> findByType(clazz: Class<T>, source: Any?, md: Int?): T? =
        find(clazz, source, md ?: RefGenericConfigQuanoFenDetails.DEFAULT_MAX_DEPTH)

    /** The nearest object inside [source] (or [source] itself) that [matches], at most [md] levels deep. */
    fun findMatching(type: AdObjectType, source: Any?, md: Int?, matches: (Any) -> Boolean): Any? {
        val found = findFirst(source, md ?: RefGenericConfigQuanoFenDetails.DEFAULT_MAX_DEPTH, matches)
        if (found == null) DebugLogger.log("$type: nothing found in ${source?.javaClass?.name}")
        return found
    }

    private fun <T> find(clazz: Class<T>, source: Any?, maxDepth: Int): T? =
        findFirst(source, maxDepth) { clazz.isInstance(it) }?.let { clazz.cast(it) }

    private fun findFirst(source: Any?, maxDepth: Int, matches: (Any) -> Boolean): Any? {
        if (source == null) return null
        val seen = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        var level = listOf(source)
        for (depth in 0..maxDepth) {
            level.firstOrNull(matches)?.let { return it }
            if (depth == maxDepth) break
            level = level.filter { seen.add(it) }.flatMap { childrenOf(it) }
        }
        return null
    }

    /**
     * The values an object holds: a container's elements, a reference's referent (SDKs keep views weakly), or the
     * instance fields of an SDK or app class.
     */
    private fun childrenOf(value: Any): List<Any> = try {
        when (value) {
            is Array<*> -> value.filterNotNull()
            is Iterable<*> -> value.filterNotNull()
            is Map<*, *> -> value.values.filterNotNull()
            is java.lang.ref.Reference<*> -> listOfNotNull(value.get())
            else -> if (isPlatformValue(value)) emptyList() else fieldsOf(value.javaClass).mapNotNull { field ->
                try {
                    field.isAccessible = true
                    field.get(value)
                } catch (e: IllegalAccessException) {
                    null
                } catch (e: RuntimeException) {
                    // a field the runtime keeps closed
                    null
                }
            }
        }
    } catch (e: RuntimeException) {
        // a collection the SDK changes while it is read
        emptyList()
    }

    private fun fieldsOf(clazz: Class<*>): List<java.lang.reflect.Field> =
        generateSequence(clazz) { it.superclass }
            .takeWhile { !isPlatformClass(it) }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !it.type.isPrimitive }
            .toList()

    private fun isPlatformValue(value: Any): Boolean = value.javaClass.isPrimitive || isPlatformClass(value.javaClass)

    private fun isPlatformClass(clazz: Class<*>): Boolean =
        clazz.name.startsWith("java.") || clazz.name.startsWith("javax.") || clazz.name.startsWith("kotlin.") ||
            clazz.name.startsWith("sun.") || clazz.name.startsWith("jdk.")
}
