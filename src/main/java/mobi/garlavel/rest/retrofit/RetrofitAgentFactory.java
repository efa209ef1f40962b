/*
 * Creates a RestAgent that parses FunCorpRestError bodies with the Gson from the app component, so
 * Injector must already hold that component.
 */
package mobi.garlavel.rest.retrofit;

import co.milavia.bricks.nets.rest.RestAgent;

import mobi.garlavel.rest.content.FunCorpRestError;

import app.fragment.injection.Injector;

public class RetrofitAgentFactory {
    public static RestAgent<FunCorpRestError> createGarlaVelAgent() {
        return new RestAgent<>(Injector.getAppComponent().getGson(), 1, FunCorpRestError.class);
    }
}
