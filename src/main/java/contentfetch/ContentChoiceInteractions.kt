package contentfetch

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.studio.main.model.StudioMediaContent

/**
 * The last step of a local import, where the content to edit is settled: a single picked or shared
 * item is the content itself, so it is handed on as it is.
 */
class ContentChoiceInteractions(@Suppress("UNUSED_PARAMETER") activity: AppCompatActivity) {

    fun chooseContent(media: StudioMediaContent): Observable<StudioMediaContent> = Observable.just(media)
}
