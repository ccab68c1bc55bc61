/*
 * Handles the result of creating a playlist. A null playlist gives a short toast joining the name
 * with the existed text. Otherwise a PlaylistCreatedEvent is posted and the pending song ids are
 * added to the new playlist's id.
 */
package app.ui.addtoplaylist;

import android.widget.Toast;

import app.ui.helpers.Logger;

import app.library.model.PlaylistItem;

import rx.Observer;

import com.galverex.optimus.samsungmusicplayer.R;

import org.greenrobot.eventbus.EventBus;

class CreatePlaylistObserver implements Observer<PlaylistItem> {
    final AddPlaylistPresenter presenter;
    final String playlistName;
    final String[] songIds;

    CreatePlaylistObserver(AddPlaylistPresenter presenter, String playlistName, String[] songIds) {
        this.presenter = presenter;
        this.playlistName = playlistName;
        this.songIds = songIds;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Failure is only logged; the current dialog stays on screen.
     */
    @Override
    public void onError(Throwable e) {
        Logger.error("AddPlaylistPresenter", "createPlaylist.onError: ", e);
    }

    @Override
    public void onNext(PlaylistItem playlist) {
        Logger.debug("AddPlaylistPresenter", "onNext: Create playlist success");
        if (playlist == null) {
            Toast.makeText(presenter.getView().getContext(),
                    playlistName + " " + presenter.getView().getContext().getString(R.string.existed),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            EventBus.getDefault().post(new AddPlaylistPresenter.PlaylistCreatedEvent());
            presenter.addSongsToPlaylist(playlist.getId(), songIds);
        }
    }
}
