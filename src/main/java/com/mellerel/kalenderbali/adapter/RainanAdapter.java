/*
 * Shows CellDay entries as rows, each with the day of the month and a dash list taken from the
 * cell's popup string. Taps on a row's card reach the OnRainanClickListener with the holder's
 * adapter position. ButterKnife fills the views and wires the click.
 */
package com.mellerel.kalenderbali.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.object.CellDay;

import java.util.ArrayList;
import java.util.Calendar;

public class RainanAdapter extends RecyclerView.Adapter<RainanAdapter.RainanViewHolder> {
    private ArrayList<CellDay> cells;
    private RainanAdapter.OnRainanClickListener clickListener;

    public interface OnRainanClickListener {
        void onItemClick(View v, int pos);
    }

    public RainanAdapter(ArrayList<CellDay> cells) {
        // The list is stored by reference, not copied.
        this.cells = cells;
    }

    @Override
    public void onBindViewHolder(final RainanViewHolder holder, int position) {
        holder.bind(cells.get(position));
    }

    @Override
    public RainanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rainan_row, parent, false);
        return new RainanViewHolder(v);
    }

    public void setOnItemClickListener(RainanAdapter.OnRainanClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    public class RainanViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_tgl)
        TextView tgl;

        @BindView(R.id.textView2)
        TextView textView;

        public RainanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(CellDay cellDay) {
            // Calendar.DATE is the day of the month, turned into text by concatenating it with "".
            tgl.setText(cellDay.getTheDate().get(Calendar.DATE)+"");
            // Parts are split on '|'. Part 0 is always skipped, and only parts with no ':' are
            // listed. For example, "a|b|c:d|e" gives "- b" and "- e" on separate lines. If no part
            // qualifies, stringText stays null when it is set.
            String[] parts = cellDay.getStrPopup().split("[|]");
            String stringText = null;
            for (int i=1; i<parts.length; i++){
                String[] endParts = parts[i].split("[:]");
                if (endParts.length == 1){
                    stringText = (stringText==null?"- ":stringText+"\n- ") + endParts[0];
                }

            }
            textView.setText(stringText);

        }

        @OnClick(R.id.card_view)
        public void onClickContainer(RelativeLayout rl){
            if (null != clickListener) {
                // The clicked card view and getAdapterPosition() go to the listener; nothing
                // happens while none is set.
                clickListener.onItemClick(rl, getAdapterPosition());
            }
        }

    }
}
