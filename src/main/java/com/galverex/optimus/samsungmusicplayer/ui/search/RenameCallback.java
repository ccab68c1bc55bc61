package com.galverex.optimus.samsungmusicplayer.ui.search;

import c.c_2;

class RenameCallback implements c_2<Object> {

    final SearchPresenter presenter;

    RenameCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reloads the library so the renamed playlist appears in later results.
     */
    @Override
    public void a() {
        presenter.getView().onPlaylistRenamed();
        presenter.loadLibrary();
    }

    /**
     * Only logged, so the view is not told about the failure.
     */
    @Override
    public void a(Throwable e) {
        app.ui.helpers.Logger.error("SearchPresenter", "rename.onError: ", e);
    }

    @Override
    public void b(Object data) {

    }
}
