/*
 * Rx observer that passes each filtered result list to the presenter's view, where it replaces the
 * list shown.
 */
package com.galverex.optimus.samsungmusicplayer.ui.search;

import app.library.model.SearchResult;
import app.ui.helpers.Logger;

import java.util.List;

import rx.Observer;

/**
 * Shows each filtered result list.
 */
class SearchResultObserver implements Observer<List<SearchResult>> {

    final SearchPresenter presenter;

    SearchResultObserver(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Errors are only logged, so the screen keeps its previous results.
     */
    @Override
    public void onError(Throwable e) {
        Logger.error("SearchPresenter", "search.onError: ", e);
    }

    @Override
    public void onNext(List<SearchResult> results) {
        // Each emission replaces the whole list; nothing is merged.
        presenter.getView().showResults(results);
    }
}
