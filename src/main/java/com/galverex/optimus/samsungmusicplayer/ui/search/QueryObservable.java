/*
 * Source of the query stream, where each subscription connects one subscriber to both the
 * presenter's queryListener hook and the view's SearchView listener, replacing any earlier hooks.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import rx.Observable;
import rx.Subscriber;

class QueryObservable implements Observable.OnSubscribe<String> {

    final SearchPresenter presenter;

    QueryObservable(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super String> emitter) {
        presenter.queryListener = new QueryEmitter(this, emitter);
        presenter.getView().getSearchView().setOnQueryTextListener(new QueryListener(this, emitter));
    }
}
