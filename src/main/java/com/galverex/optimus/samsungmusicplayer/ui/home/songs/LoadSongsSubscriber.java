package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import app.music.player.core.data.model.AlbumItem;
import app.music.player.core.data.model.AudioFile;
import app.music.player.core.data.repository.AllSongsRepository;
import app.library.data.RepositoryManager;

import c.a.b.a_2;
import c.f_2;

import com.galverex.optimus.samsungmusicplayer.ui.home.tabs.albums.AlbumPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the album load that SongPresenter.loadSongs starts for type 0. b posts the albums, and
 * a starts loading all songs.
 */
class LoadSongsSubscriber extends f_2<List<AlbumItem>> {
    final SongPresenter presenter;

    LoadSongsSubscriber(SongPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        // Each song passes through SongArtMapper, so it takes its art from the album cache.
        presenter.subscriptions.a(RepositoryManager.getInstance()
                .load(new AllSongsRepository(presenter.getView().getContext())).a(AudioFile.class)
                .c(new SongArtMapper(LoadSongsSubscriber.this)).e().b(c.g.a_2.b())
                .a(a_2.a()).a(new SongListSubscriber(this)));
    }

    @Override
    public void a(Throwable throwable) {
    }

    @Override
    public void b(List<AlbumItem> albums) {
        // Notify cached albums
        EventBus.getDefault().post(new AlbumPresenter.SongsLoadedEvent(albums));
    }
}
