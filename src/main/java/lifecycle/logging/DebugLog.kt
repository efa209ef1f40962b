/*
 * Debug logging helpers routed through PrivacyLogger: method names logged under a class tag, long
 * text split into chunks, and a Bundle described as sizes per key.
 */
package lifecycle.logging

import android.os.Bundle
import android.os.Parcelable
import app.util2.qualifiedNameOf
import bundle.ext.parcelableSize
import bundle.ext.serializableSize
import bundle.ext.valueSize
import java.io.Serializable
import logging.PrivacyLogger
import kotlin.reflect.KClass

internal fun logChunked(tag: String, message: String, chunkSize: Int = 2000) {
    // A 4,500-character message at the default size of 2000 is logged under tags Part0, Part1 and
    // Part2, with 2000, 2000 and 500 characters; an empty message logs nothing.
    message.chunked(chunkSize).forEachIndexed { index, s ->
        PrivacyLogger.withTag("$tag-Part$index")
            .log("$s")
    }
}

internal fun logMethod(clazz: KClass<*>, methodName: String, tag: String? = null) {
    PrivacyLogger.withTag(tag ?: clazz.qualifiedNameOf())
        .log(methodName)
}

internal fun describeBundle(bundle: Bundle): String {
    // Each key maps to a byte size or, for a nested Bundle, to that bundle's own description; null
    // values are left out, and null elements inside collections count as zero.
    return buildMap {
        put("size", bundle.parcelableSize())
        bundle.keySet().forEach { key ->
            when (val value = bundle.get(key)) {
                is Bundle -> put(key, describeBundle(value))
                is Collection<*> ->
                    put(
                        key,
                        value.sumOf {
                            if (it == null) {
                                0
                            } else {
                                it.valueSize()
                            }
                        }
                    )

                is Parcelable -> put(key, value.parcelableSize())
                is Serializable -> put(key, value.serializableSize())
                else ->
                    if (value != null) {
                        put(key, value.valueSize())
                    }
            }
        }
    }.entries.joinToString("\n")
}
