/*
 * Decides whether the server's last profile guest differs from the one stored locally.
 * isUpdateNeeded loads the local record and fetches the remote one, each on the io scheduler, then
 * zips the two results and compares them. A different uid or a later remote time gives true.
 */
package fensalia

import android.text.TextUtils
import mobi.garlavel.rest.content.GuestFeed
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest
import mobi.garlavel.rest.retrofit.RestResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class FensaLiaSyncUseCase @Inject constructor(private val fensaLiaRepository: FensaLiaRepository) {

	private fun loadLocal(): Observable<FensaLiaData> {
		return Observable.fromCallable(fensaLiaRepository::loadLocal).subscribeOn(Schedulers.io())
	}

	private fun loadRemote(uid: String): Observable<FensaLiaData> {
		return GarlaVelRestRequest.Users.getLastProfileGuest(uid)
				.subscribeOn(Schedulers.io())
				.flatMap(::mapResponse)
	}


	private fun mapResponse(response: RestResponse<*>): Observable<FensaLiaData> {
		// The response body is cast to GuestFeed, and any other payload type throws
		// ClassCastException inside the stream.
		return (response.data as GuestFeed).fromFeed()
	}


	private fun GuestFeed.fromFeed(): Observable<FensaLiaData> {
		return   Observable.fromCallable {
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
	 * For example, local ("a", 100) against remote ("a", 150) gives true, while the same uid with
	 * a remote time of 100 gives false.
	 */
	private fun isRemoteNewer(ormData: FensaLiaData, restData: FensaLiaData): Boolean {
		return !TextUtils.equals(ormData.uid, restData.uid) ||
				(ormData.lastTime < restData.lastTime)
	}


	fun isUpdateNeeded(uid: String): Observable<Boolean> {
		return Observable.zip(loadLocal(), loadRemote(uid), ::isRemoteNewer)
	}
}
