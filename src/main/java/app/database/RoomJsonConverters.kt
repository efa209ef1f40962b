/*
 * Converts the nested values of stored records to and from JSON text, with one shared Gson. Each
 * writer goes through toJson and each reader through fromJson, so a null value becomes a null
 * column and a null column reads back as null, without calling Gson. Plain classes are read back
 * by their Class. The generic lists cannot be read that way, because erasure drops their element
 * type, so their readers pass the TypeToken types kept in the companion instead.
 */
package app.database

import androidx.room.TypeConverter
import app.comments.model.CommentedContentEntity
import app.comments.model.TextFormattingEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import mobi.garlavel.data.entity_new.AttachmentList
import mobi.garlavel.data.entity_new.CommentEntity
import mobi.garlavel.data.entity_new.ThumbEntity
import mobi.garlavel.data.entity_new.UserBanEntity
import mobi.garlavel.data.entity_new.UserEntity
import mobi.garlavel.rest.content.Num
import mobi.garlavel.rest.content.Paging

/**
 * Room columns for the nested values of the stored comments, guests, feeds and extra elements:
 * each is kept as its JSON text, and a null stays null (not an empty value), as the mappers expect.
 */
class RoomJsonConverters {

    @TypeConverter
    fun fromUser(value: UserEntity?): String? = toJson(value)

    @TypeConverter
    fun toUser(json: String?): UserEntity? = fromJson(json, UserEntity::class.java)

    @TypeConverter
    fun fromThumb(value: ThumbEntity?): String? = toJson(value)

    @TypeConverter
    fun toThumb(json: String?): ThumbEntity? = fromJson(json, ThumbEntity::class.java)

    @TypeConverter
    fun fromAttachments(value: AttachmentList?): String? = toJson(value)

    @TypeConverter
    fun toAttachments(json: String?): AttachmentList? = fromJson(json, AttachmentList::class.java)

    @TypeConverter
    fun fromFormatting(value: TextFormattingEntity?): String? = toJson(value)

    @TypeConverter
    fun toFormatting(json: String?): TextFormattingEntity? = fromJson(json, TextFormattingEntity::class.java)

    @TypeConverter
    fun fromNum(value: Num?): String? = toJson(value)

    @TypeConverter
    fun toNum(json: String?): Num? = fromJson(json, Num::class.java)

    @TypeConverter
    fun fromPaging(value: Paging?): String? = toJson(value)

    @TypeConverter
    fun toPaging(json: String?): Paging? = fromJson(json, Paging::class.java)

    @TypeConverter
    fun fromStrings(value: List<String>?): String? = toJson(value)

    /**
     * Reads through the STRINGS token rather than a Class, which would lose the element type; the
     * longs, bans and comments readers do the same with their own tokens.
     */
    @TypeConverter
    fun toStrings(json: String?): List<String>? = json?.let { gson.fromJson<List<String>>(it, STRINGS) }

    @TypeConverter
    fun fromLongs(value: MutableList<Long>?): String? = toJson(value)

    /**
     * The MutableList<Long> token makes Gson read the numbers as Long; read without an element
     * type, Gson would turn "[1,2]" into 1.0 and 2.0 as Doubles.
     */
    @TypeConverter
    fun toLongs(json: String?): MutableList<Long>? = json?.let { gson.fromJson<MutableList<Long>>(it, LONGS) }

    @TypeConverter
    fun fromBans(value: List<UserBanEntity?>?): String? = toJson(value)

    @TypeConverter
    fun toBans(json: String?): List<UserBanEntity?>? = json?.let { gson.fromJson<List<UserBanEntity?>>(it, BANS) }

    @TypeConverter
    fun fromComments(value: List<CommentEntity>?): String? = toJson(value)

    @TypeConverter
    fun toComments(json: String?): List<CommentEntity>? = json?.let { gson.fromJson<List<CommentEntity>>(it, COMMENTS) }

    @TypeConverter
    fun fromCommentedContent(value: CommentedContentEntity?): String? = toJson(value)

    @TypeConverter
    fun toCommentedContent(json: String?): CommentedContentEntity? = fromJson(json, CommentedContentEntity::class.java)

    /**
     * Gson is only called for a non-null value, so a null value is stored as SQL null rather than
     * the text "null".
     */
    private fun toJson(value: Any?): String? = value?.let { gson.toJson(it) }

    /**
     * Reading by the raw Class is enough only for non-generic types; the list readers use their
     * type tokens instead.
     */
    private fun <T> fromJson(json: String?, type: Class<T>): T? = json?.let { gson.fromJson(it, type) }

    private companion object {
        /**
         * Every converter instance shares this Gson and these tokens through the companion.
         */
        val gson = Gson()
        /**
         * The anonymous TypeToken subclass keeps the type argument at runtime, so Gson can build
         * each list with its element type.
         */
        val STRINGS = object : TypeToken<List<String>>() {}.type
        val LONGS = object : TypeToken<MutableList<Long>>() {}.type
        val BANS = object : TypeToken<List<UserBanEntity?>>() {}.type
        val COMMENTS = object : TypeToken<List<CommentEntity>>() {}.type
    }
}
