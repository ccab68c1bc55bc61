/*
 * Lets code holding the presenter's queryListener push a query into the search stream by passing
 * each onQuery string to the QueryObservable subscriber.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import rx.Subscriber;

class QueryEmitter implements SearchPresenter.QueryCallback {

    final QueryObservable owner;
    final Subscriber emitter;

    QueryEmitter(QueryObservable owner, Subscriber emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void onQuery(String query) {
        emitter.onNext(query);
    }
}
