package app.consent

/**
 * The face a feature shows to the rest of the app: features publish an interface extending this
 * through a [ComponentProvider], so callers never see the feature's own (Dagger) component.
 */
interface ComponentHolder

/**
 * Marks what a feature needs from outside: the app hands a feature an implementation of an
 * interface extending this, built lazily through [ComponentFactory].
 */
interface DependencyBase

/**
 * Handed to a dependencies factory, so the dependencies it builds can refer back to the holder
 * that made them; [dependencies] is built once, on first use.
 */
class DependencyHolder<D : DependencyBase> internal constructor(factory: (DependencyHolder<D>) -> D) {
    val dependencies: D by lazy { factory(this) }
}

/**
 * Keeps one feature component: built by its factory from the dependencies that the app registered,
 * on the first [get], and built again after the dependencies are replaced.
 */
class ComponentProvider<A : ComponentHolder, D : DependencyBase, C : A> internal constructor(
    private val factory: (D) -> C,
) {
    private var dependenciesProvider: (() -> D)? = null
    private var component: C? = null

    /** Registers how to get the dependencies (null clears them); a built component is dropped. */
    @Synchronized
    fun setDependenciesProvider(provider: (() -> D)?) {
        dependenciesProvider = provider
        component = null
    }

    fun setDependencies(provider: (() -> D)?) = setDependenciesProvider(provider)

    /** The component, built on first use; fails while no dependencies are registered. */
    @Synchronized
    fun get(): A = getFeature()

    fun getComponent(): A = get()

    /** The same component under its own type, for the feature's insides (its screens' dependencies). */
    @Synchronized
    fun getFeature(): C = component ?: factory(
        checkNotNull(dependenciesProvider) { "Dependencies are not set for this component" }()
    ).also { component = it }
}

/** Builds the [ComponentProvider]s and dependency holders of the features. */
object ComponentFactory {

    fun <A : ComponentHolder, D : DependencyBase, C : A> create(provider: (D) -> C): ComponentProvider<A, D, C> =
        ComponentProvider(provider)

    fun <A : ComponentHolder, D : DependencyBase, C : A> createHolder(provider: (D) -> C): ComponentProvider<A, D, C> =
        ComponentProvider(provider)

    /** Dependencies that are built when first asked for, by [factory] given their holder. */
    fun <D : DependencyBase> lazyDependencies(factory: (DependencyHolder<D>) -> D): D =
        DependencyHolder(factory).dependencies

    /** Dependencies built from their holder together with one other feature's face. */
    fun <D : DependencyBase, X> createWithDependencies(
        dependency: X,
        factory: (DependencyHolder<D>, X) -> D,
    ): D = DependencyHolder<D> { holder -> factory(holder, dependency) }.dependencies

    /** Dependencies built from their holder together with two other features' faces. */
    fun <D : DependencyBase, X, Y> createWithDependencies(
        dependency: X,
        extra: Y,
        factory: (DependencyHolder<D>, X, Y) -> D,
    ): D = DependencyHolder<D> { holder -> factory(holder, dependency, extra) }.dependencies

    /** Dependencies built from their holder together with seven other features' faces, in order. */
    fun <D : DependencyBase, A, B, C, E, F, G, H> createWithDependencies(
        a: A, b: B, c: C, e: E, f: F, g: G, h: H,
        factory: (DependencyHolder<D>, A, B, C, E, F, G, H) -> D,
    ): D = DependencyHolder<D> { holder -> factory(holder, a, b, c, e, f, g, h) }.dependencies
}
