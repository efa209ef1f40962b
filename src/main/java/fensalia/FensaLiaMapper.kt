/*
 * Converts between the stored FensaLiaEntity and FensaLiaData in both directions by copying uid
 * and lastTime, and turns a null input into null.
 */
package fensalia

import app.convert.Converter
import mobi.garlavel.profile.guests.fensalia.FensaLiaEntity

class FensaLiaMapper : Converter<FensaLiaEntity, FensaLiaData> {

	override fun convert(from: FensaLiaEntity?): FensaLiaData? {
		return from?.let { FensaLiaData(it.uid, it.lastTime) }
	}

	override fun reverse(from: FensaLiaData?): FensaLiaEntity? {
		return from?.let { FensaLiaEntity(it.uid, it.lastTime) }
	}
}
