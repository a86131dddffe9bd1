/*
 * Shows a list of AlaAyuningDewasaObject entries as cards, each with a name and its detail text.
 * updateItems brings the shown list in line with a new one in three passes: remove stale entries,
 * insert missing ones, then reorder. Each pass notifies RecyclerView of every single change, so
 * rows animate instead of redrawing all at once. The adapter keeps the list it was given and
 * changes it in place.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.AlaAyuningDewasaObject;

import java.util.ArrayList;
import java.util.List;

public class AlaAyuningAdapter extends RecyclerView.Adapter<AlaAyuningAdapter.AlaAyuningViewHolder> {
    private List<AlaAyuningDewasaObject> items;
    private Context context;
    private String logTag = "AlaAyuningWithSearchAdapter";

    public class AlaAyuningViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        TextView meaningView;
        CardView cardView;

        public AlaAyuningViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            titleView = (TextView) itemView.findViewById((R.id.aad_title));
            meaningView = (TextView) itemView.findViewById(R.id.aad_makna);
        }

    }

    public AlaAyuningAdapter(Context context,
                             List<AlaAyuningDewasaObject> items) {
        // The list is stored by reference, not copied, so insertItem, removeItem and moveItem
        // change the caller's list too; it must support add and remove.
        this.context = context;
        this.items = items;
    }

    /**
     * Walks from the end so that removing index i never shifts the entries still to be visited.
     * Membership uses equals() through contains(). Example: items [A,B,C] and newItems [C,A,D]
     * leave [A,C].
     */
    private void removeStaleItems(List<AlaAyuningDewasaObject> newItems) {
        for (int i = items.size() - 1; i >= 0; i--) {
            final AlaAyuningDewasaObject item = items.get(i);
            if (!newItems.contains(item)) {
                removeItem(i);
            }
        }
    }

    /**
     * Runs after removeStaleItems, when every entry in items is also in newItems. So at step i all
     * of newItems[0..i-1] are already present and items.size() >= i, which keeps the insert index
     * in range. Continuing the example, [A,C] becomes [A,C,D]. A second equal copy in newItems is
     * skipped because contains() already finds the first.
     */
    private void addMissingItems(List<AlaAyuningDewasaObject> newItems) {
        final int count = newItems.size();
        for (int i = 0; i < count; i++) {
            final AlaAyuningDewasaObject item = newItems.get(i);
            if (!items.contains(item)) {
                insertItem(i, item);
            }
        }
    }

    public void insertItem(int position, AlaAyuningDewasaObject item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removing first and then inserting at toPosition matches RecyclerView's move semantics for
     * notifyItemMoved(from, to).
     */
    public void moveItem(int fromPosition, int toPosition) {
        final AlaAyuningDewasaObject item = items.remove(fromPosition);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the removed entry so a caller can keep it, for example to put it back later.
     */
    public AlaAyuningDewasaObject removeItem(int position) {
        final AlaAyuningDewasaObject model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    /**
     * Runs last, when items and newItems hold the same entries. It places each target position
     * from the end back to the start. Continuing the example, toPosition 2 finds D already in
     * place, toPosition 1 moves A from 0 to 1, and the result is [C,A,D]. indexOf returns the
     * first equal entry.
     */
    private void reorderItems(List<AlaAyuningDewasaObject> newItems) {
        for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--) {
            final AlaAyuningDewasaObject item = newItems.get(toPosition);
            final int fromPosition = items.indexOf(item);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    @Override
    public AlaAyuningViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ala_ayuning_row, parent, false);

        return new AlaAyuningViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(AlaAyuningViewHolder holder, int position) {

        // getNama fills the title and getDetail fills the meaning line, both read from the entry
        // at the bound position.
        holder.titleView.setText(items.get(position).getNama());
        holder.meaningView.setText(items.get(position).getDetail());

    }

    /**
     * The order matters: removing first means the inserts only add, and reordering last means the
     * moves only permute entries that are all present.
     */
    public void updateItems(List<AlaAyuningDewasaObject> newItems) {
        removeStaleItems(newItems);
        addMissingItems(newItems);
        reorderItems(newItems);
    }

    /**
     * Swaps in a new ArrayList copy, so later changes to the passed list do not reach the adapter.
     * After this, the incremental methods change only the copy.
     */
    public void replaceItems(List<AlaAyuningDewasaObject> newItems) {
        items = new ArrayList<>(newItems);
    }

}
