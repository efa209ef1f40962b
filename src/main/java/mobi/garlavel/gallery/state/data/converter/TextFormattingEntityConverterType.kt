/*
 * TypeToken subclass that captures the nullable TextFormattingEntity type for Gson at runtime.
 */
package mobi.garlavel.gallery.state.data.converter

import com.google.gson.reflect.TypeToken
import app.comments.model.TextFormattingEntity

class TextFormattingEntityConverterType internal constructor() :
        TypeToken<TextFormattingEntity?>() {
}
