/*
 * Reports a deletion's outcome. Completion notifies the optional callback, then the view, with the
 * song's title. An error hands the view the fixed marker string that onDeleted treats as failure.
 * Emitted items are ignored.
 */
package app.ui.deletesong;

import app.library.model.AudioFile;

import rx.Observer;

class DeleteSongObserver implements Observer<Object> {
    final DeleteSongPresenter presenter;
    final DeleteSongPresenter.DeleteSongCallback callback;
    final AudioFile song;

    DeleteSongObserver(DeleteSongPresenter presenter, DeleteSongPresenter.DeleteSongCallback callback, AudioFile song) {
        this.presenter = presenter;
        this.callback = callback;
        this.song = song;
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onSongDeleted(song);
        }
        presenter.getView().onDeleted(song.getTitle());
    }

    @Override
    public void onError(Throwable error) {
        presenter.getView().onDeleted("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ");
    }

    @Override
    public void onNext(Object object) {
    }
}
