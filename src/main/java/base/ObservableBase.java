/*
 * Joins the reactive base with reset, clear and RxJava Observer roles in one abstract type that
 * adds no members.
 */
package base;

import lifecycle.Clearable;
import app.common.lifecycle.Resettable;
import reactive.AbstractObservable;
import io.reactivex.rxjava3.core.Observer;

public abstract class ObservableBase<T> extends AbstractObservable<T> implements Resettable, Clearable, Observer<T>
{
}
