package app.content

import rx.RxUtils
import content.actions.ContentActionsRepository
import holder2.Holder
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable

class ContentLoader(
	private val repository: ContentActionsRepository
) {

	/**
	 * The cache lookup runs inside the lambda given to Observable.v0, not during this call.
	 */
	fun getContentById(id: String): Observable<Holder<GarlaVel>> {
		return Observable.fromCallable {
			Holder(repository.getContentFromCache(id))
		}
	}

	fun persistContent(garlaVel: GarlaVel): Observable<Any> {
		return Observable.fromCallable {
			repository.updateCache(garlaVel)
			RxUtils.emptyValue<Any>()
		}
	}
}
