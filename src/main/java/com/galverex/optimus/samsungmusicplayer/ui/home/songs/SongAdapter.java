/*
 * Binds songs to two-line rows with album art, a popup menu of actions and an equalizer badge on
 * the current song. Row actions go to the SongPresenter set by the fragment, or through it to the
 * view and the player model. The list type picks which popup menu is shown, and the equalizer flag
 * decides whether the playing song is marked. Touch and long-press listeners on each row toggle
 * the selected state of its text lines.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.songs;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.model.AudioFile;
import app.library.model.MediaItem;
import app.ui.helpers.AppHelper;
import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.music.player.core.ui.player.DialogHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;

import com.galverex.optimus.samsungmusicplayer.R;

import pl.droidsonroids.gif.GifImageView;

public class SongAdapter extends BaseRecyclerAdapter<AudioFile> {
    /**
     * The fragment sets this after construction. Menu actions use it without a check, while the
     * row click checks it for null.
     */
    private SongPresenter presenter;
    /**
     * The loader type of the list; a value of 3 selects the in-playlist popup menu.
     */
    private int listType;
    /**
     * Set from the playback state; while it is false, no row shows the equalizer.
     */
    private boolean showEqualizer;

    public void setPresenter(SongPresenter presenter) {
        this.presenter = presenter;
    }

    public void setShowEqualizer(boolean showEqualizer) {
        this.showEqualizer = showEqualizer;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SongViewHolder holder = (SongViewHolder) viewHolder;
        final AudioFile song = getItem(holder.getAdapterPosition());
        // Glide loads the art into the row image, center-cropped, with a music note placeholder
        // shown while loading.
        RequestBuilder<Drawable> into = Glide.with(holder.albumArt.getContext()).load(song.getAlbumArt());
        into.apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_music_note_grey_500_36dp));
        into.into(holder.albumArt);
        holder.primaryText.setText(song.getTitle());
        holder.secondaryText.setText(song.getArtist());
        // For example, a list type of 3 inflates popup_menu_song_in_playlist, while 0, 1, 2 or 4
        // inflate popup_menu_song.
        final int menuId = listType == 3 ? R.menu.popup_menu_song_in_playlist : R.menu.popup_menu_song;

        // A new popup is built on each tap. The song and menuId are captured from this bind, so a
        // recycled row gets new values when it is bound again.
        holder.moreButton.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(view.getContext(), view);
            MenuInflater mi = popup.getMenuInflater();
            mi.inflate(menuId, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                // Each handled id returns true to consume the click, and any other id returns
                // false.
                switch (item.getItemId()) {
                    case R.id.add_to_playlist:
                        presenter.addToPlaylist(song);
                        return true;
                    case R.id.add_to_queue:
                        presenter.addToQueue(song);
                        return true;
                    case R.id.cut:
                        AppHelper.editRingtone(presenter.getView().getContext(), song.getPath());
                        return true;
                    case R.id.delete_song:
                        presenter.getView().deleteSong(song);
                        return true;
                    case R.id.detail:
                        DialogHelper.showSongDetail(presenter.getView().getContext(), song);
                        return true;
                    case R.id.go_to_album:
                        presenter.getView().getModel().openAlbum(song);
                        return true;
                    case R.id.go_to_artist:
                        presenter.getView().getModel().openArtist(song);
                        return true;
                    case R.id.play_next:
                        presenter.playNext(song);
                        return true;
                    case R.id.remove_from_playlist:
                        presenter.getView().showRemoveDialog(song);
                        return true;
                    case R.id.send:
                        AppHelper.shareFile(presenter.getView().getContext(), song);
                        return true;
                    case R.id.set_as_ringtone:
                        // Hands the song id to the model's view, then opens the ringtone dialog
                        // with the same id and the song title.
                        presenter.getView().getModel().getView().setRingtone(song.getId());
                        AppHelper.showSetRingtoneDialog(presenter.getView().getModel().getView(), song.getId(), song.getTitle());
                        return true;
                    default:
                        return false;
                }
            });
            popup.show();
        });

        // Playback starts from the tapped row's current position within the whole item list.
        // Before setPresenter is called, a tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (presenter != null) {
                presenter.reorderSongs(getItems(), holder.getAdapterPosition());
            }
        });

        // A row is marked only when the flag is on and its id equals the current song's id. Every
        // other case hides the badge, so a recycled row never keeps an old one.
        if (showEqualizer) {
            MediaItem audio = presenter.getView().getModel().getCurrentSong();
            if (audio != null && song.getId().equals(audio.getId())) {
                holder.equalizerView.setVisibility(View.VISIBLE);
                holder.equalizerView.setImageResource(R.drawable.equalizer_animate);
            } else {
                holder.equalizerView.setVisibility(View.GONE);
            }
        } else {
            holder.equalizerView.setVisibility(View.GONE);
        }

        // New listeners are set on every bind and replace those from the row's previous song.
        holder.itemView.setOnTouchListener(new ItemTouchListener(this, holder));
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot set to false because the RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_2_line, viewGroup, false);
        return new SongViewHolder(v);
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does not repeat
     * findViewById.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView primaryText;
        public final TextView secondaryText;
        public final ImageButton moreButton;
        public final ImageView albumArt;
        public final GifImageView equalizerView;

        public SongViewHolder(View v) {
            super(v);
            primaryText = v.findViewById(R.id.text_primary);
            secondaryText = v.findViewById(R.id.text_secondary);
            moreButton = v.findViewById(R.id.more_btn);
            albumArt = v.findViewById(R.id.albumArt);
            equalizerView = v.findViewById(R.id.equalizer_animate);
        }
    }
}
