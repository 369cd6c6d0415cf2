/*
 * Turns a View's system UI visibility changes into an Observable of Integer flags, one listener
 * per subscriber.
 */
package unnamed;

import android.view.View;

import com.jakewharton.rxbinding.internal.MainThreadSubscription;

import rx.Observable;
import rx.Subscriber;

public final class SystemUiVisibilityOnSubscribe implements Observable.OnSubscribe<Integer> {
    public final View view;

    public SystemUiVisibilityOnSubscribe(View view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Integer> subscriber) {
        // Subscribing must happen on the main thread, since the listener is set there and later
        // removed there.
        RxPreconditions.checkUiThread();
        View.OnSystemUiVisibilityChangeListener listener = new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Changes that arrive after unsubscription are dropped.
                if(!subscriber.isUnsubscribed()) {
                    subscriber.onNext(Integer.valueOf(visibility));
                }

            }
        };
        this.view.setOnSystemUiVisibilityChangeListener(listener);
        // Unsubscribing clears the view's listener. Because the view keeps a single such listener,
        // a second subscription replaces the first.
        subscriber.add(new MainThreadSubscription() {
            @Override
            public void onUnsubscribe() {
                SystemUiVisibilityOnSubscribe.this.view.setOnSystemUiVisibilityChangeListener(null);
            }
        });
    }
}
