/*
 * Hosts the whole add-to-playlist flow in one DialogFragment whose dialog is replaced step by
 * step: a loading spinner, a playlist chooser, a name prompt for a new playlist and a bar counting
 * added songs. The presenter made in onCreate drives the steps. It asks this view to build each
 * dialog and pass it to showDialog, which keeps it in the dialog field that onCreateDialog
 * returns. The song ids travel in the "s11" argument set by newInstance.
 */
package app.ui.addtoplaylist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.ui.helpers.Logger;

import app.library.model.PlaylistItem;

import com.galverex.optimus.samsungmusicplayer.R;

import java.util.List;

public class AddPlaylistDialog extends DialogFragment implements AddPlaylistView {
    /**
     * Set during onCreate, when loadPlaylists shows the spinner, so it is already filled by the
     * time onCreateDialog runs.
     */
    private Dialog dialog;
    AddPlaylistPresenter presenter;

    /**
     * Horizontal bar whose maximum is the number of ids in the "s11" argument; with 250 ids,
     * progress 100 reads "100/250 songs".
     */
    @Override
    public Dialog createAddingProgressDialog() {
        ProgressDialog alertDialog = new ProgressDialog(getActivity());
        alertDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        alertDialog.setTitle(R.string.add_to_playlist_title);
        alertDialog.setMax(getArguments().getStringArray("s11").length);
        alertDialog.setProgressNumberFormat("%1d/%2d songs");
        return alertDialog;
    }

    /**
     * The OK button gets no listener here; the text field and dialog go to
     * CreatePlaylistDialogShowListener instead. Cancel dismisses the whole fragment, not just this
     * prompt.
     */
    public Dialog createNewPlaylistDialog() {
        Logger.quiet("AddPlaylistDialog", "createInputNameNewPlaylistDialog() called");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_create_playlist, null, false);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss())
                .create();
        alertDialog.setOnShowListener(new CreatePlaylistDialogShowListener(this, editText, alertDialog));
        return alertDialog;
    }

    /**
     * Fragment.getContext exists only from Android M, so older releases fall back to the activity.
     */
    @Override
    public Context getContext() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                super.getContext() :
                getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the presenter only once per instance. dismissDialog clears it again.
        if (presenter == null) {
            Logger.quiet("AddPlaylistDialog", "onCreate() called");
            presenter = new AddPlaylistPresenter(this);
            presenter.loadPlaylists();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }

    public static AddPlaylistDialog newInstance(String[] songIds) {
        Bundle args = new Bundle();
        args.putStringArray("s11", songIds);
        AddPlaylistDialog fragment = new AddPlaylistDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clearing presenter lets a later onCreate on this instance build a new one instead of keeping
     * the destroyed one.
     */
    @Override
    public void dismissDialog() {
        Logger.quiet("AddPlaylistDialog", "dismissDialog() called");
        presenter.destroy();
        presenter = null;
        this.dismiss();
    }

    @Override
    public Dialog createSpinnerProgressDialog() {
        Logger.quiet("AddPlaylistDialog", "createSpinnerProgressDialog() called");
        ProgressDialog alertDialog = new ProgressDialog(getActivity());
        alertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        alertDialog.setTitle(R.string.add_to_playlist_title);
        return alertDialog;
    }

    /**
     * Ignored unless the current dialog is a showing ProgressDialog, so counts that arrive while
     * the chooser is still up (100 songs or fewer, no bar shown) are dropped.
     */
    @Override
    public void setProgress(int progress) {
        if (dialog != null && dialog.isShowing() && dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setProgress(progress);
        }
    }

    /**
     * Names keep the list's order, so a tapped position indexes straight back into playlists in
     * ItemClickListener. Rows get no handler here; ChoosePlaylistShowListener receives the dialog
     * and list, and New playlist swaps in the name prompt.
     */
    @Override
    public Dialog createChoosePlaylistDialog(List<PlaylistItem> playlists) {
        Logger.quiet("AddPlaylistDialog", "createChoosePlaylistDialog() called");
        final int length = playlists.size();
        String[] names = new String[length];
        for (int i = 0; i < length; i++) {
            names[i] = playlists.get(i).getName();
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_to_playlist_title)
                .setItems(names, null)
                .setPositiveButton(R.string.new_playlist, (dialog, which) -> showDialog(createNewPlaylistDialog()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismiss())
                .create();
        alertDialog.setOnShowListener(new ChoosePlaylistShowListener(this, alertDialog, playlists));
        return alertDialog;
    }

    @Override
    public void showDialog(Dialog dialog) {
        // A dialog already on screen is swapped by detaching the fragment and attaching it again,
        // so onCreateDialog returns the new one; the detach runs at once, as the manager would cancel
        // it out against the attach. Otherwise the dialog is only stored and appears on the next show.
        if (this.dialog != null && this.dialog.isShowing()) {
            getFragmentManager().beginTransaction().detach(this).commit();
            getFragmentManager().executePendingTransactions();
            this.dialog = dialog;
            getFragmentManager().beginTransaction().attach(this).commit();
        } else {
            this.dialog = dialog;
        }
    }

}
