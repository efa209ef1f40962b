package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import binding.BinderList as a_2
import iq.ModelRenderer as d_2

/** Passes each rendered model on to every registered binder. */
class DeletionRequestModelBinder : a_2<Model>(), d_2<Model> {
    /**
     * Every binder gets every model; each skips its view when its field is unchanged.
     */
    override fun render(model: Model) {
        renderers.forEach { it.render(model) }
    }
}
