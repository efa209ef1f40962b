package fensalia

import android.text.TextUtils
import mobi.garlavel.rest.content.GuestFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.schedulers.Schedulers as a_2
import javax.inject.Inject

class FensaLiaSyncUseCase @Inject constructor(private val fensaLiaRepository: FensaLiaRepository) {

	private fun loadLocal(): n_2<FensaLiaData> {
		return n_2.fromCallable(fensaLiaRepository::loadLocal).subscribeOn(a_2.io())
	}

	private fun loadRemote(uid: String): n_2<FensaLiaData> {
		return GarlaVelRestRequest.Users.getLastProfileGuest(uid)
				.subscribeOn(a_2.io())
				.flatMap(::mapResponse)
	}


	private fun mapResponse(response: RestResponse<*>): n_2<FensaLiaData> {
		return (response.data as GuestFeed).fromFeed()
	}


	private fun GuestFeed.fromFeed(): n_2<FensaLiaData> {
		return   n_2.fromCallable {
			// An empty feed yields EmptyFensaLia, not an error; otherwise the first item is
			// taken.
			if (guests.items.isEmpty()) {
				EmptyFensaLia()
			} else {
				guests.items.first().let {
					FensaLiaData(it.uid.orEmpty(), it.visit_timestamp)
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
		return n_2.zip(loadLocal(), loadRemote(uid), ::isRemoteNewer)
	}
}
