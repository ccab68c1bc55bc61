/*
 * Keeps the view a presenter reports to, plus one CompositeSubscription for its Rx work. destroy
 * unsubscribes everything still running.
 */
package app.music.player.core.ui.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the presenter's view and its subscriptions; destroy drops the subscriptions.
 */
public class BasePresenter<V> {

    private final V view;

    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void destroy() {
        // In RxJava 1, clear unsubscribes and drops the current subscriptions but leaves the
        // composite usable for later adds.
        subscriptions.clear();
    }
}
