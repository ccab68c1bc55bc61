package com.galverex.optimus.samsungmusicplayer.ui.search;

import c.b_2;
import c.f_2;

class QueryObservable implements b_2.a_2<String> {

    final SearchPresenter presenter;

    QueryObservable(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Both listeners share one emitter. Each call replaces the presenter's queryListener and the
     * SearchView's single listener.
     */
    @Override
    public void a(f_2<? super String> emitter) {
        presenter.queryListener = new QueryEmitter(this, emitter);
        presenter.getView().getSearchView().setOnQueryTextListener(new QueryListener(this, emitter));
    }
}
