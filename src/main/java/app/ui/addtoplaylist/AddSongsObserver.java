/*
 * Observer for adding songs to a playlist. Each emitted value advances the progress bar.
 * Completion posts PlaylistsLoadedEvent so song lists reload, and completion or failure closes the
 * dialog.
 */
package app.ui.addtoplaylist;

import app.ui.helpers.Logger;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;

/**
 * Moves the progress bar to the number of songs added; at the end tells the song lists and closes.
 */
class AddSongsObserver implements Observer<Integer> {
    final AddPlaylistPresenter presenter;

    AddSongsObserver(AddPlaylistPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // Posted before dismissing, so listeners hear of the change even though the dialog goes
        // away.
        EventBus.getDefault().post(new AddPlaylistPresenter.PlaylistsLoadedEvent());
        presenter.getView().dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("AddPlaylistPresenter", "addSongsToPlaylist.onError: ", e);
        // The dialog closes on failure too, but no PlaylistsLoadedEvent is posted.
        presenter.getView().dismissDialog();
    }

    @Override
    public void onNext(Integer index) {
        // The index starts at 0, so the first added song sets progress to 1.
        presenter.getView().setProgress(index + 1);
    }
}
