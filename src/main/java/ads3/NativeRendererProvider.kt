package ads3

/**
 * The feed's native renderer provider that the ad module hands out (ModuleFactory, DefaultAdSettings):
 * a project overrides only the renderers it changes, as with RepliesRendererFactory. Its renderer
 * members come with the feed lists that call them.
 */
interface NativeRendererProvider
