/*
 * Binds the children of the current folder node into one-line rows. Nodes with isVisible true are
 * treated as folders and show their full name, while the others are song files whose title drops
 * the extension. The overflow button opens the category menu for folders or the song menu for
 * files, and every action goes to the presenter with the node. A tap sends the bound position to
 * presenter.openItem. When showEqualizer is on, the row whose path equals the player's current
 * song shows an animated equalizer, and every other row hides it.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.folder;

import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.library.model.AudioFile;
import app.tree.TreeNode;
import app.music.player.core.ui.base.BaseRecyclerAdapter;

import com.galverex.optimus.samsungmusicplayer.R;

import pl.droidsonroids.gif.GifImageView;

public class FolderAdapter extends BaseRecyclerAdapter<TreeNode<String>> {

    /**
     * Set by the fragment; while it is null, taps and menu actions do nothing.
     */
    private FolderPresenter presenter;
    /**
     * False by default. The fragment sets it from the player's playing state; setting it does not
     * redraw, so the caller must notify the adapter.
     */
    private boolean showEqualizer;

    public void setPresenter(FolderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        final TreeNode<String> node = getItem(position);
        // Reset on every bind so a recycled row never keeps an old background.
        viewHolder.icon.setBackgroundColor(Color.TRANSPARENT);
        // Visible nodes are folders throughout this adapter and the presenter; all other nodes are
        // song files.
        if (node.isVisible()) {
            viewHolder.icon.setImageResource(R.drawable.ic_folder_open_grey_500_36dp);
            viewHolder.title.setText(node.getValue());
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_music_note_grey_500_36dp);
            // Worked cases: "track.mp3" gives dot index 5 and the title "track". ".hidden" gives
            // index 0 and "noext" gives -1; both fall back to the full length, so the name is kept
            // whole.
            int dotIndex = node.getValue().lastIndexOf(".");
            if (dotIndex <= 0) {
                dotIndex = node.getValue().length();
            }
            viewHolder.title.setText(node.getValue().substring(0, dotIndex));
        }
        viewHolder.moreButton.setOnClickListener(view -> {
            PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
            // The same handler serves both menus; ids missing from the inflated menu simply never
            // arrive.
            popupMenu.getMenuInflater().inflate(node.isVisible() ? R.menu.popup_menu_category : R.menu.popup_menu_song, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.add_to_playlist:
                        if (presenter != null) {
                            presenter.addToPlaylist(node);
                        }
                        return true;
                    case R.id.add_to_queue:
                        if (presenter != null) {
                            presenter.addToQueue(node);
                        }
                        return true;
                    case R.id.play_next:
                        if (presenter != null) {
                            presenter.playNext(node);
                        }
                        return true;
                    case R.id.send:
                        if (presenter != null) {
                            presenter.send(node);
                        }
                        return true;
                    case R.id.cut:
                        if (presenter != null) {
                            presenter.cut(node);
                        }
                        return true;
                    case R.id.set_as_ringtone:
                        if (presenter != null) {
                            presenter.setAsRingtone(node);
                        }
                        return true;
                    case R.id.detail:
                        if (presenter != null) {
                            presenter.showDetail(node);
                        }
                        return true;
                    case R.id.delete_song:
                        if (presenter != null) {
                            presenter.deleteSong(node);
                        }
                        return true;
                    case R.id.go_to_album:
                        if (presenter != null) {
                            presenter.goToAlbum(node);
                        }
                        return true;
                    case R.id.go_to_artist:
                        if (presenter != null) {
                            presenter.goToArtist(node);
                        }
                        return true;
                    default:
                        // Unknown ids return false so the menu's default handling applies.
                        return false;
                }
            });

            popupMenu.show();
        });
        // The position captured at bind time is an index into the current folder's children, which
        // the presenter holds.
        viewHolder.itemView.setOnClickListener(view -> {
            if (presenter != null) {
                presenter.openItem(position);
            }
        });
        // The equalizer is only possible on song rows while playback is flagged, and every other
        // branch hides it, so recycled rows never keep a stale animation.
        if (showEqualizer && !node.isVisible()) {
            if (presenter != null) {
                AudioFile currentSong = presenter.getView().getPlayerControl().getCurrentSong();
                // TextUtils.equals treats two nulls as equal and one null as unequal, so a node
                // without a path matches only a song without one.
                if (currentSong != null && TextUtils.equals(node.getPath(), currentSong.getPath())) {
                    viewHolder.equalizerView.setVisibility(View.VISIBLE);
                    viewHolder.equalizerView.setImageResource(R.drawable.equalizer_animate);
                } else {
                    viewHolder.equalizerView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.equalizerView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.equalizerView.setVisibility(View.GONE);
        }
        // New listeners on every bind: a long press selects the title and lifting the finger
        // clears it.
        viewHolder.itemView.setOnTouchListener(new FolderTouchListener(this, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new FolderLongClickListener(this, viewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_1_line, parent, false);

        return new FolderViewHolder(view);
    }

    public void setShowEqualizer(boolean showEqualizer) {
        this.showEqualizer = showEqualizer;
    }

    /**
     * Caches the row views once; the ids must exist in layout_item_1_line.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final ImageView icon;
        public final ImageButton moreButton;
        public final GifImageView equalizerView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text_primary);
            icon = (ImageView) itemView.findViewById(R.id.imageView);
            moreButton = (ImageButton) itemView.findViewById(R.id.more_btn);
            equalizerView = (GifImageView) itemView.findViewById(R.id.equalizer_animate);
        }
    }
}
