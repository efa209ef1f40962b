/*
 * Returns the data of the Resource held by a nullable LiveData, or null.
 */
package app.resource2

import androidx.lifecycle.LiveData
import app.resource.Resource

fun <T> LiveData<Resource<T>>?.liveDataValue(): T? = this?.value?.data
