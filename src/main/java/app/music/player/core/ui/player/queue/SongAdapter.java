/*
 * Adapter for the playing-queue list. Each row shows title and artist and marks the presenter's
 * playing index with an animated equalizer. A tap goes to OnSongClickListener. The row's popup
 * menu removes the song or moves it one place through the presenter, then redraws the list. Bounds
 * for moving are checked here against getItemCount.
 */
package app.music.player.core.ui.player.queue;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.model.AudioFile;
import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.music.player.core.ui.player.PlayerPresenter;

import com.galverex.optimus.samsungmusicplayer.R;

/**
 * The playing list: a tap plays the row; its menu removes it or moves it one place.
 */
public class SongAdapter extends BaseRecyclerAdapter<AudioFile> {

    /**
     * Source of the playing index for the equalizer mark and the target of the remove and move
     * actions.
     */
    private final PlayerPresenter presenter;
    /**
     * May stay null. Row taps are then ignored.
     */
    private OnSongClickListener listener;

    public SongAdapter(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_2_line, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioFile song = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.text_primary)).setText(song.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.text_secondary)).setText(song.getArtist());
        ImageView equalizer = (ImageView) holder.itemView.findViewById(R.id.equalizer_animate);
        // Only the row equal to the presenter's playing index shows the animation. The rest hide
        // it, because reused views may still carry it.
        if (position == presenter.getPlayingIndex()) {
            equalizer.setVisibility(View.VISIBLE);
            equalizer.setImageResource(R.drawable.equalizer_animate);
        } else {
            equalizer.setVisibility(View.GONE);
        }
        // Captures the song bound at this time, so a tap plays that song even if rows move before
        // the next bind.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSongClick(song);
            }
        });
        ImageButton more = (ImageButton) holder.itemView.findViewById(R.id.more_btn);
        more.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(view.getContext(), view);
            popup.getMenuInflater().inflate(R.menu.popup_menu_queue, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                // Reads the position when the menu item is picked, not at bind time, since moves
                // shift rows.
                int at = holder.getAdapterPosition();
                switch (item.getItemId()) {
                    case R.id.remove:
                        presenter.removeAt(at);
                        break;
                    case R.id.move_up:
                        // The top row cannot move up.
                        if (at > 0) {
                            presenter.moveQueueItem(at, at - 1);
                        }
                        break;
                    case R.id.move_down:
                        // The last row cannot move down. For a queue of 3, only positions 0 and 1
                        // move down.
                        if (at < getItemCount() - 1) {
                            presenter.moveQueueItem(at, at + 1);
                        }
                        break;
                    default:
                        // Unknown items are left unhandled, and the list is not redrawn.
                        return false;
                }
                // A full redraw, because a remove or move shifts positions and can move the
                // playing row.
                notifyDataSetChanged();
                return true;
            });
            popup.show();
        });
    }

    public interface OnSongClickListener {
        void onSongClick(AudioFile song);
    }
}
