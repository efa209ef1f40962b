package fensalia

import app.cache.dao.GuestDaoBase
import p40.b_2
import r50.a_2

class FensaLiaRepository(private val profileDao: GuestDaoBase) {

	private val mapper = FensaLiaMapper()

	fun loadLocal(): FensaLiaData {
		// Never returns null: a missing stored guest becomes EmptyFensaLia.
		return mapper.convert(profileDao.getFensaLia()) ?: EmptyFensaLia()
	}

	fun save(data: FensaLiaData) {
		b_2.s { profileDao.saveFensaLia(mapper.reverse(data)!!) }.D(a_2.c()).z()
	}
}
