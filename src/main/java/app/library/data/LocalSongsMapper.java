/*
 * Flattens the song list from QueryPlaylistSongs into single emissions in list order for
 * PlaylistSongsRepository.fetchLocal; an empty list emits nothing.
 */
package app.library.data;

import app.library.model.AudioFile;

import rx.Observable;
import rx.functions.Func1;

import java.util.List;

class LocalSongsMapper implements Func1<List<AudioFile>, Observable<AudioFile>> {

    final PlaylistSongsRepository owner;

    LocalSongsMapper(PlaylistSongsRepository owner) {
        this.owner = owner;
    }

    @Override
    public Observable<AudioFile> call(List<AudioFile> list) {
        return Observable.from(list);
    }
}
