/*
 * Writes each received Integer into results[0], so the last value wins. An error writes 0 instead,
 * and completion changes nothing.
 */
package app.library.data;

import rx.Subscriber;

final class IntegerResultSubscriber extends Subscriber<Integer> {
    final Integer[] results;

    IntegerResultSubscriber(Integer[] results) {
        this.results = results;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        results[0] = 0;
    }

    @Override
    public void onNext(Integer i) {
        results[0] = i;
    }
}
