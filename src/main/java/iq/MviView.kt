/*
 * Combines ModelRenderer and EventSource so one view both renders models and emits events, with no
 * members of its own.
 */
package iq

interface MviView<Model, Event> : ModelRenderer<Model>, EventSource<Event>
