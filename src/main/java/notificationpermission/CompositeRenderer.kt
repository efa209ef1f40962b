package notificationpermission

import binding.BinderList as a_2
import iq.ModelRenderer as d_2
import notificationpermission.NotificationPermissionContract.Model

/**
 * Forwards each model to every renderer in a(), in the order they were added.
 */
class CompositeRenderer : a_2<Model>(), d_2<Model> {

    override fun render(model: Model) {
        renderers.forEach { it.render(model) }
    }
}
