/*
 * Binds artist items into two-line rows showing a fixed person icon, the artist's name and
 * subtitle. Each row's overflow button opens a popup whose three actions go to the presenter given
 * through setPresenter, and a tap on the row opens that artist's song list. A touch listener and a
 * long-click listener are attached on every bind to clear and set the selected state of the row's
 * two text lines. Until a presenter is set, the popup actions are consumed without doing anything.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.artist;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.model.ArtistItem;
import app.music.player.core.ui.base.BaseRecyclerAdapter;
import app.ui.helpers.AppHelper;

import com.galverex.optimus.samsungmusicplayer.R;

public class ArtistAdapter extends BaseRecyclerAdapter<ArtistItem> {

    /**
     * Given by the fragment after the adapter exists; while it is null, menu clicks still report
     * handled but call nothing.
     */
    private ArtistPresenter presenter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ArtistViewHolder viewHolder = (ArtistViewHolder) holder;
        final ArtistItem artist = getItem(position);

        // The same placeholder drawable is set on every bind, so recycled rows never keep another
        // image.
        viewHolder.albumArt.setImageResource(R.drawable.ic_person_grey_500_36dp);
        viewHolder.secondaryText.setText(artist.getSubtitle());
        viewHolder.primaryText.setText(artist.getName());
        // Listeners are set again on every bind so each closure holds the artist of the current
        // position, not the one a recycled holder showed before.
        viewHolder.moreButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            popupMenu.getMenuInflater().inflate(R.menu.popup_menu_category, popupMenu.getMenu());
            // The three known ids return true even with no presenter, so the menu treats them as
            // handled; any other id returns false.
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.add_to_playlist:
                        if (presenter != null) {
                            presenter.addToPlaylist(artist);
                        }
                        return true;
                    case R.id.play_next:
                        if (presenter != null) {
                            presenter.playNext(artist);
                        }
                        return true;
                    case R.id.add_to_queue:
                        if (presenter != null) {
                            presenter.addToQueue(artist);
                        }
                        return true;
                    default:
                        return false;
                }
            });

            popupMenu.show();
        });
        // The whole ArtistItem is passed along, not only its id.
        viewHolder.itemView.setOnClickListener(view -> AppHelper.openSongList(view.getContext(), artist));
        // Fresh listener objects on each bind: the touch listener clears the text lines' selected
        // state on finger release and the long-click listener sets it.
        viewHolder.itemView.setOnTouchListener(new ArtistTouchListener(this, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new ArtistLongClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false so the parent supplies layout params while RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_2_line, parent, false);

        return new ArtistViewHolder(view);
    }

    public void setPresenter(ArtistPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks up the row's views once per inflated row; the ids must exist in layout_item_2_line or
     * the fields are null.
     */
    public static class ArtistViewHolder extends RecyclerView.ViewHolder {

        public final TextView primaryText;
        public final TextView secondaryText;
        public final ImageButton moreButton;
        public final ImageView albumArt;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            primaryText = (TextView) itemView.findViewById(R.id.text_primary);
            secondaryText = (TextView) itemView.findViewById(R.id.text_secondary);
            moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
            albumArt = (ImageView) itemView.findViewById(R.id.albumArt);
        }
    }
}
