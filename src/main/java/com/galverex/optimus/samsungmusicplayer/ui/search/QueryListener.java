/*
 * Passes SearchView text into the search stream, and each text change and each submit reaches the
 * subscriber as a query.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import android.support.v7.widget.SearchView;

import rx.Subscriber;

class QueryListener implements SearchView.OnQueryTextListener {

    final QueryObservable owner;
    final Subscriber emitter;

    QueryListener(QueryObservable owner, Subscriber emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        emitter.onNext(query);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        emitter.onNext(query);
        return false;
    }
}
