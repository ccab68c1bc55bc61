package app.music.player.core.ui.player;

import app.music.player.core.library.model.AudioFile;

import c.b_2;
import c.f_2;

import java.util.List;

class PlaylistSetupAction implements b_2.a_2<AudioFile> {

    final PlayerPresenter presenter;
    final List<AudioFile> songs;

    PlaylistSetupAction(PlayerPresenter presenter, List<AudioFile> songs) {
        this.presenter = presenter;
        this.songs = songs;
    }


    /**
     * On subscription it sets the service playlist, then calls the subscriber's no-argument a()
     * without passing any item.
     */
    @Override
    public void a(f_2<? super AudioFile> subscriber) {
        presenter.service.setPlaylist(songs);
        subscriber.a();
    }
}
