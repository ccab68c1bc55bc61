package com.galverex.optimus.samsungmusicplayer.ui.search;

import android.support.v7.widget.SearchView;

import c.f_2;

class QueryListener implements SearchView.OnQueryTextListener {

    final QueryObservable owner;
    final f_2 emitter;

    QueryListener(QueryObservable owner, f_2 emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every keystroke is sent, and submit sends the same text again.
        emitter.b(query);
        // Returning false keeps SearchView's default handling of suggestions on change and of the
        // action on submit.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        emitter.b(query);
        return false;
    }
}
