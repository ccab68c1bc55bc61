/*
 * Binds GenreItem rows into one-line list items and sends each row's overflow-menu choices to a
 * GenresPresenter. onCreateViewHolder inflates the row layout, and GenreViewHolder looks up its
 * three views once. onBindViewHolder then fills the icon and title for the item at that position
 * and wires the click, touch, long-click and menu listeners. The menu listeners read the presenter
 * field when an item is chosen, not when the row is bound, so setPresenter may run after rows are
 * already bound.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.genres;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.library.model.GenreItem;
import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.ui.helpers.AppHelper;

import com.galverex.optimus.samsungmusicplayer.R;

/**
 * Shows genres as GenreItem rows. Menu actions go to the presenter given through setPresenter.
 */
public class GenreAdapter extends BaseRecyclerAdapter<GenreItem> {

    /**
     * Stays null until setPresenter runs. Each menu case checks it, so a choice made before then
     * is still reported as handled but does nothing.
     */
    private GenresPresenter presenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GenreViewHolder holder = (GenreViewHolder) viewHolder;

        // Every listener below captures this item, so it acts on the genre bound now. A later
        // rebind of the holder replaces the listeners with ones for the new item.
        final GenreItem genre = getItem(i);

        holder.icon.setImageResource(R.drawable.ic_library_music_grey_500_36dp);
        holder.title.setText(genre.getName());

        // A fresh PopupMenu anchored to the tapped button is built on each tap.
        holder.moreButton.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            menu.getMenuInflater().inflate(R.menu.popup_menu_category, menu.getMenu());
            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.add_to_playlist:
                        if (presenter != null) {
                            presenter.addToPlaylist(genre);
                        }
                        break;
                    case R.id.play_next:
                        if (presenter != null) {
                            presenter.playNext(genre);
                        }
                        break;
                    case R.id.add_to_queue:
                        if (presenter != null) {
                            presenter.addToQueue(genre);
                        }
                        break;
                    default:
                        // Unknown menu ids return false so they stay unhandled. The three known
                        // ids break out to return true.
                        return false;
                }
                return true;
            });
            menu.show();
        });

        holder.itemView.setOnClickListener(v -> AppHelper.openSongList(v.getContext(), genre));
        // These two listeners work as a pair on the title's selected state: a long press sets it
        // and lifting the finger clears it.
        holder.itemView.setOnTouchListener(new GenreTouchListener(this, holder));
        holder.itemView.setOnLongClickListener(new GenreLongClickListener(this, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_1_line,
                viewGroup, false);
        return new GenreViewHolder(itemView);
    }

    public void setPresenter(GenresPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Caches the row's views. The casts assume layout_item_1_line holds a TextView and two
     * ImageButtons under these ids.
     */
    public static class GenreViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageButton moreButton;
        public final ImageButton icon;

        public GenreViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.text_primary);
            moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
            icon = (ImageButton) itemView.findViewById(R.id.imageView);
        }
    }
}
