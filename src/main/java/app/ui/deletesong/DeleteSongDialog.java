/*
 * Hosts song deletion in one DialogFragment. onCreate makes the presenter, which shows a confirm
 * dialog for the song in the "song" argument. The presenter's deleteSong swaps in a non-cancelable
 * spinner while the repository works, and onDeleted shows the result toast and closes the
 * fragment. Each dialog passes through showDialog into the dialog field that onCreateDialog
 * returns.
 */
package app.ui.deletesong;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import app.library.model.AudioFile;

import com.galverex.optimus.samsungmusicplayer.R;

public class DeleteSongDialog extends DialogFragment implements DeleteSongView {

    private Dialog dialog;
    /**
     * May stay null; DeleteSongObserver checks for that before calling it.
     */
    DeleteSongPresenter.DeleteSongCallback callback;
    DeleteSongPresenter presenter;

    @Override
    public Context getContext() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                super.getContext() :
                getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first onCreate of an instance builds a presenter; without a "song" argument
        // showConfirmDialog does nothing and no dialog is stored.
        if (presenter == null) {
            presenter = new DeleteSongPresenter(this);
            presenter.showConfirmDialog((AudioFile) getArguments().getParcelable("song"));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialog;
    }

    public static DeleteSongDialog newInstance(AudioFile song) {
        Bundle args = new Bundle();
        args.putParcelable("song", song);
        DeleteSongDialog fragment = new DeleteSongDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(DeleteSongPresenter.DeleteSongCallback callback) {
        this.callback = callback;
    }

    /**
     * Turning cancelable off keeps back and outside taps from closing the fragment during the
     * delete; createConfirmDialog turns it on again.
     */
    @Override
    public Dialog createProgressDialog() {
        setCancelable(false);
        ProgressDialog alertDialog = new ProgressDialog(getActivity());
        alertDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        alertDialog.setMessage(getString(R.string.deleting));

        return alertDialog;
    }

    @Override
    public Dialog createConfirmDialog(AudioFile song) {
        setCancelable(true);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(song.getTitle())
                .setMessage(R.string.delete_song_message)
                .setPositiveButton(R.string.delete, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
        alertDialog.setOnShowListener(new DeleteDialogShowListener(this, alertDialog, song));
        return alertDialog;
    }

    @Override
    public void showDialog(Dialog dialog) {
        // A dialog already on screen is swapped by detaching and reattaching the fragment, because
        // onCreateDialog returns the stored field; the detach runs at once, as the manager would
        // cancel it out against the attach.
        if (this.dialog != null && this.dialog.isShowing()) {
            getFragmentManager().beginTransaction().detach(this).commit();
            getFragmentManager().executePendingTransactions();
            this.dialog = dialog;
            getFragmentManager().beginTransaction().attach(this).commit();
        } else {
            this.dialog = dialog;
        }
    }

    /**
     * The fixed marker string that DeleteSongObserver sends on error selects the failure toast;
     * any other value is the deleted song's title, formatted into the deleted text.
     */
    @Override
    public void onDeleted(String title) {
        presenter.destroy();
        presenter = null;
        if ("n9087t*&^%$#JUH()R*#RU*Q&RYEUHQWYEY@QE*Q#UOE(Y*&@UREY#\u01afUIRDQ".equals(title)) {
            Toast.makeText(getActivity(), getString(R.string.delete_song_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.deleted, title), Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }
}
