/*
 * Turns a tap on a chooser row into an add: the row position picks the playlist from the host's
 * list, and the song ids come from the "s11" argument of the host's dialog fragment.
 */
package app.ui.addtoplaylist;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChoosePlaylistShowListener host;

    ItemClickListener(ChoosePlaylistShowListener host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.dialog.presenter.addSongsToPlaylist(
                host.playlists.get(position).getId(),
                host.dialog.getArguments().getStringArray("s11"));
    }
}
