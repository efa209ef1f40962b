package studio.di;

import crop.state.CropStateController;

/**
 * Takes no inputs. Used by ProviderImpl case 2.
 */
public final class StudioRouterFactory implements d30.c_2<CropStateController> {
   public static CropStateController create() {
      return d30.e_2.d(StudioModule.Providers.provideCropStateController());
   }
}
