/*
 * Reads and writes the single stored guest record through GuestDaoBase, using FensaLiaMapper to
 * convert in both directions.
 */
package fensalia

import javax.inject.Inject
import app.cache.dao.GuestDaoBase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers

class FensaLiaRepository @Inject constructor(private val profileDao: GuestDaoBase) {

	private val mapper = FensaLiaMapper()

	fun loadLocal(): FensaLiaData {
		// Never returns null: a missing stored guest becomes EmptyFensaLia.
		return mapper.convert(profileDao.getFensaLia()) ?: EmptyFensaLia()
	}

	/**
	 * The write is scheduled on the io scheduler and this method returns without waiting, so a
	 * loadLocal call made right afterwards may still see the old record.
	 */
	fun save(data: FensaLiaData) {
		Completable.fromAction { profileDao.saveFensaLia(mapper.reverse(data)!!) }.subscribeOn(Schedulers.io()).subscribe()
	}
}
