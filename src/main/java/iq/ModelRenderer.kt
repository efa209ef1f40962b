/*
 * Declares the single entry point that receives each model to display.
 */
package iq

interface ModelRenderer<Model> {

    fun render(model: Model)
}
