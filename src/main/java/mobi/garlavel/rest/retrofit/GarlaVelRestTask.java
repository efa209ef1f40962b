/*
 * A package-private RestTask fixed to this API's RestResponse wrapper and FunCorpRestError type.
 * Its one constructor forwards every argument to the superclass.
 */
package mobi.garlavel.rest.retrofit;

import co.milavia.bricks.nets.rest.RestErrorParser;
import co.milavia.bricks.nets.rest.RestTask;
import co.milavia.bricks.tasks.TaskTarget;

import retrofit2.Call;

import mobi.garlavel.rest.content.FunCorpRestError;

final class GarlaVelRestTask<Target extends TaskTarget, Result> extends RestTask<Target, RestResponse<Result>, FunCorpRestError> {
    /**
     * The callback must be a GarlaVelRestCallback whose result and target types match the call's.
     * This keeps the callback and the call in step at compile time.
     */
    GarlaVelRestTask(Target target, String requestKey, Call<RestResponse<Result>> call, RestErrorParser<FunCorpRestError> errorHandler,
            GarlaVelRestCallback<Result, Target> callback) {
        super(target, requestKey, call, errorHandler, callback);
    }
}
