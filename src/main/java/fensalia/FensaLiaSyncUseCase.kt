package fensalia

import android.text.TextUtils
import mobi.garlavel.rest.content.GuestFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import p40.n_2
import r50.a_2

class FensaLiaSyncUseCase(private val fensaLiaRepository: FensaLiaRepository) {

	private fun loadLocal(): n_2<FensaLiaData> {
		return n_2.v0(fensaLiaRepository::loadLocal).o1(a_2.c())
	}

	private fun loadRemote(uid: String): n_2<FensaLiaData> {
		return GarlaVelRestRequest.Users.getLastProfileGuest(uid)
				.o1(a_2.c())
				.l0(::mapResponse)
	}


	private fun mapResponse(response: RestResponse): n_2<FensaLiaData> {
		return (response.data as GuestFeed).fromFeed()
	}


	private fun GuestFeed.fromFeed(): n_2<FensaLiaData> {
		return   n_2.v0 {
			// An empty feed yields EmptyFensaLia, not an error; otherwise the first item is
			// taken.
			if (guests.items.isEmpty()) {
				EmptyFensaLia()
			} else {
				guests.items.first().let {
					FensaLiaData(it.uid, it.visit_timestamp)
				}
			}
		}
	}


	/**
	 * A different uid counts as newer even if its time is older.
	 */
	private fun isRemoteNewer(ormData: FensaLiaData, restData: FensaLiaData): Boolean {
		return !TextUtils.equals(ormData.uid, restData.uid) ||
				(ormData.lastTime < restData.lastTime)
	}


	fun isUpdateNeeded(uid: String): n_2<Boolean> {
		// Compares only after both local and remote results arrive.
		return n_2.N1(loadLocal(), loadRemote(uid), ::isRemoteNewer)
	}
}
