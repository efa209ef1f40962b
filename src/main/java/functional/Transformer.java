/*
 * Maps a Param to a Result; its single method lets lambdas implement it.
 */
package functional;

public interface Transformer<Param, Result> {
    Result transform(Param param);
}
