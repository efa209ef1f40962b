/*
 * Passes each model to every renderer in the inherited renderers collection, one after another.
 */
package notificationpermission

import binding.BinderList
import iq.ModelRenderer
import notificationpermission.NotificationPermissionContract.Model

class CompositeRenderer : BinderList<Model>(), ModelRenderer<Model> {

    override fun render(model: Model) {
        renderers.forEach { it.render(model) }
    }
}
