/*
 * Base adapter that holds one list of rows. Subclasses bind rows through getItem(position).
 * setItems swaps the whole list and redraws every row.
 */
package app.music.player.core.ui.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list of items; setItems replaces them all.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items = new ArrayList<>();

    public void setItems(List<T> items) {
        // The list is kept by reference, not copied. It must not be null, because getItemCount
        // calls size on it.
        this.items = items;
        // Redraws all rows, since no finer change is known.
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
