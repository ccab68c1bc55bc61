package com.galverex.optimus.samsungmusicplayer.ui.search;

import c.f_2;

class QueryEmitter implements SearchPresenter.QueryCallback {

    final QueryObservable owner;
    final f_2 emitter;

    QueryEmitter(QueryObservable owner, f_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    /**
     * Lets code holding queryListener push a query into the same emitter the SearchView uses.
     */
    @Override
    public void onQuery(String query) {
        emitter.b(query);
    }
}
