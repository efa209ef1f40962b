/*
 * Base view for the MVI contract. emitEvent pushes events into one publish subject, which
 * subscribe hands to observers. render passes models to whatever getRenderer returns and does
 * nothing when that is null.
 */
package iq

import app.rx.Disposable
import app.rx.Observer
import mvi.subject.PublishSubject
import mvi.subject.PublishSubjects

open class BaseMviView<Model, Event> : MviView<Model, Event> {

    private var renderer: ModelRenderer<Model>? = null
    private val events: PublishSubject<Event> = PublishSubjects.create()

    override fun subscribe(observer: Observer<in Event>): Disposable =
        events.subscribe(observer)

    override fun render(model: Model) {
        getRenderer()?.render(model)
    }

    fun emitEvent(event: Event) {
        events.onNext(event)
    }

    protected open fun getRenderer(): ModelRenderer<Model>? = renderer
}
