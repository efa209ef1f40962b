/*
 * Room type converters that store lists of service message changes and chat media files as JSON
 * text and read them back. They use the Gson instance from the app component. The TypeToken
 * subclasses capture the full generic list types, so Gson builds lists of the model classes.
 */
package mobi.garlavel.messenger2.cache

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import app.fragment.injection.Injector
import java.lang.reflect.Type
import mobi.garlavel.messenger2.models.ChatMediaFile
import mobi.garlavel.messenger2.models.ServiceMessageChange

object ChatServiceMessageChangesConverter {
    private val serviceMessageChangesType: Type = object : TypeToken<List<ServiceMessageChange>>() {}.type
    private val chatMediaFilesType: Type = object : TypeToken<List<ChatMediaFile>>() {}.type

    @TypeConverter
    @JvmStatic
    fun serviceMessageChangesToJson(changes: List<ServiceMessageChange>?): String? {
        // A null list is written as the JSON text null.
        return Injector.appComponent.gson.toJson(changes)
    }

    @TypeConverter
    @JvmStatic
    fun chatMediaFilesToJson(changes: List<ChatMediaFile>?): String? {
        return Injector.appComponent.gson.toJson(changes)
    }

    @TypeConverter
    @JvmStatic
    fun parseServiceMessageChanges(dataInString: String?): List<ServiceMessageChange>? {
        // A null column value gives a null list.
        return Injector.appComponent.gson.fromJson<List<ServiceMessageChange>>(dataInString, serviceMessageChangesType)
    }

    @TypeConverter
    @JvmStatic
    fun parseChatMediaFiles(dataInString: String?): List<ChatMediaFile>? {
        return Injector.appComponent.gson.fromJson<List<ChatMediaFile>>(dataInString, chatMediaFilesType)
    }
}
