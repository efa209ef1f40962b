package app.content

import rx.RxUtils
import content.actions.ContentActionsRepository
import holder2.Holder
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable as n_2

class ContentLoader(
	private val repository: ContentActionsRepository
) {

	/**
	 * The cache lookup runs inside the lambda given to n_2.v0, not during this call.
	 */
	fun getContentById(id: String): n_2<Holder<GarlaVel>> {
		return n_2.fromCallable {
			Holder(repository.getContentFromCache(id))
		}
	}

	fun persistContent(garlaVel: GarlaVel): n_2<Any> {
		return n_2.fromCallable {
			repository.updateCache(garlaVel)
			RxUtils.emptyValue<Any>()
		}
	}
}
