package binding

import iq.ModelRenderer

/**
 * The part renderers of a view's composite renderer: a view adds one renderer per part of its
 * model, and the composite hands each new model to all of them in the order they were added.
 */
abstract class BinderList<Model> {

    val renderers: MutableList<ModelRenderer<Model>> = ArrayList()
}
