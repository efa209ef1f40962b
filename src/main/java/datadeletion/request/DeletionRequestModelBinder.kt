package datadeletion.request

import datadeletion.request.DeletionRequestView.Model
import binding.BinderList
import iq.ModelRenderer

/** Passes each rendered model on to every registered binder. */
class DeletionRequestModelBinder : BinderList<Model>(), ModelRenderer<Model> {
    /**
     * Every binder gets every model; each skips its view when its field is unchanged.
     */
    override fun render(model: Model) {
        renderers.forEach { it.render(model) }
    }
}
