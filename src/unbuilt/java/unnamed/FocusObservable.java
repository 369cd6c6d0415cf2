/*
 * Turns a view's focus state into an Rx stream. On subscribe it installs a focus listener that
 * forwards each change while subscribed, then emits the current focus. Unsubscribing removes the
 * listener through a main-thread subscription.
 */
package unnamed;

import android.view.View;

import com.jakewharton.rxbinding.internal.MainThreadSubscription;

import rx.Observable;
import rx.Subscriber;

public final class FocusObservable implements Observable.OnSubscribe<Boolean> {
  public final View view;

  public FocusObservable(View view2) {
    view = view2;
  }

  public static View getView(FocusObservable observable) {
    return observable.view;
  }

  @Override
  public void call(final Subscriber<? super Boolean> subscriber) {
    RxPreconditions.checkUiThread();
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(hasFocus);
        }
      }
    };
    // Replaces any focus listener already set on the view, so only the latest subscriber's
    // listener is active.
    view.setOnFocusChangeListener(listener);
    subscriber.add(new MainThreadSubscription() {
      @Override public void onUnsubscribe() {
        FocusObservable.getView(FocusObservable.this).setOnFocusChangeListener(null);
      }
    });


    // Emitted after the listener is set, giving each subscriber an initial value.
    subscriber.onNext(view.hasFocus());
  }
}
