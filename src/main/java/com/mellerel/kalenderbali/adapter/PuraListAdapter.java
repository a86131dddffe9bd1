/*
 * Backs a list of pura cards: each PuraObject becomes one card showing its name, address, regency
 * and province, plus a collapsible detail section with the odalan schedule, pemangku, phone, email
 * and note. getView fills a PuraViewHolder that is cached in the row's tag. The holder or the
 * PuraObject is also put in the tag of each clickable child, so the shared click listeners can
 * tell which row was touched. A card tap goes to the OnPuraClickListener set through
 * setOnItemClickListener. The odalan text opens OdalanScreenTabbed, the add-info text opens
 * PuraAddDetailScreen or asks for login first, and the expand button toggles the detail section.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.screen.LoginScreen;
import com.mellerel.kalenderbali.screen.OdalanScreenTabbed;
import com.mellerel.kalenderbali.screen.PuraAddDetailScreen;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;

import java.util.ArrayList;

/**
 *
 * This file used as Adapter in cardview
 *
 */

public class PuraListAdapter extends BaseAdapter {

    private String TAG = "PuraListAdapter";
    /**
     * Stays null until setOnItemClickListener is called; while it is null, card taps are ignored.
     */
    private OnPuraClickListener listener;
    /**
     * Held by reference, not copied; may be null, which getCount treats as an empty list.
     */
    private ArrayList<PuraObject> puraList;
    private Context context;

    public PuraListAdapter(Context context, ArrayList<PuraObject> results) {
        this.context = context;
        this.puraList = results;
    }

    /**
     * Builds the odalan line from the pura's calendar fields: oda_type 1 gives a sapta - panca -
     * wuku text, 2 gives a moon phase - sasih text, and any other value keeps the placeholder " -
     * ".
     */
    private String buildSubtitle(PuraObject pura) {
        String str = " - ";
        if(pura.getOda_type()==1){
            String sapta = BaliCalendar.saptawaraNames[pura.getOda_sapta()];
            // The stored panca value is shifted by one before wrapping into 0..4, e.g. oda_panca 4
            // gives index (4+1)%5 = 0, and 1 gives index 2.
            String panca = BaliCalendar.pancawaraNames[(pura.getOda_panca() + 1) % 5];
            // Wuku is stored 1-based, so wuku 1 reads wukuNames[0]; the sapta value on the line
            // above is used directly as an index.
            String wuku = BaliCalendar.wukuNames[pura.getOda_wuku()-1];

            str = sapta + " - " + panca + " - " + wuku;
        }
        if (pura.getOda_type()==2){
            // The moon phase is 1-based, so value 1 reads moonPhaseNames[0], while sasih is used
            // directly as an index.
            String purnama = BaliCalendar.moonPhaseNames[pura.getOda_purnama_tilem() -1];
            String sasih = BaliCalendar.sasihNames[pura.getOda_sasih()];

            str = purnama + " - " + sasih;
        }
        return str;
    }

    /**
     * Replaces any earlier listener; the card handlers read this field at click time, so a
     * listener set after rows are drawn still receives taps.
     */
    public void setOnItemClickListener(OnPuraClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PuraObject getItem(int position) {
        return puraList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Swaps in the new list reference and asks the attached view to redraw; a null list shows as
     * empty.
     */
    public void setItems(ArrayList<PuraObject> data) {
        this.puraList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem is never reached.
        if (puraList != null) {
            return puraList.size();
        } else {
            return 0;
        }
    }

    // Holder views
    private static class PuraViewHolder {
        LinearLayout cardView;
        TextView name;
        TextView address;
        TextView regency;
        TextView province;

        ImageButton expandButton;
        LinearLayout detailLayout;
        TextView odalan;
        TextView pemangku;
        TextView phone;
        TextView email;
        TextView note;
        TextView addInfo;
        /**
         * Written by expandClickListener, but the toggle itself decides from detailLayout's
         * visibility, not from this flag.
         */
        boolean expanded = false;

        /**
         * item and position are refreshed on every bind, so a handler reading the holder from a
         * view tag sees the row now shown, not the one the view was first created for.
         */
        Object item;
        int position;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates list_item_card, looks up its
     * children once and keeps them in a holder stored in the view's tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PuraViewHolder holder;
        View view;
        final PuraObject puraObject = getItem(position);
        if (convertView == null) {
            holder = new PuraViewHolder();

            // Passing parent with attachToRoot false lets the card's layout params be resolved
            // against the parent without adding it there; the list adds the returned view itself.
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_card, parent, false);

            holder.cardView = (LinearLayout) view.findViewById(R.id.card_view);
            holder.name = (TextView) view.findViewById(R.id.txt_name);
            holder.address = (TextView) view.findViewById(R.id.txt_alamat);
            holder.regency = (TextView) view.findViewById(R.id.txt_kabupaten);
            holder.province = (TextView) view.findViewById(R.id.txt_propinsi);

            holder.expandButton = (ImageButton) view.findViewById(R.id.bt_expand);
            holder.detailLayout = (LinearLayout) view.findViewById(R.id.con_detail);
            holder.odalan = (TextView) view.findViewById(R.id.txt_odalan);
            holder.pemangku = (TextView) view.findViewById(R.id.txt_pemangku);
            holder.phone = (TextView) view.findViewById(R.id.txt_telp);
            holder.email = (TextView) view.findViewById(R.id.txt_email);
            holder.note = (TextView) view.findViewById(R.id.txt_note);
            holder.addInfo = (TextView) view.findViewById(R.id.tambah_info);
            view.setTag(holder);
        } else {
            holder = (PuraViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.item = puraObject;
        holder.position = position;

        holder.cardView.setTag(holder);
        // A new listener is made on every bind because it captures this row's puraObject and
        // position, so a recycled view always reports the item it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPuraClick(puraObject, position);
                }
            }
        });

        // The empty-string prefix turns a null name into the text "null" instead of failing.
        holder.name.setText(""+puraObject.getP_name());
        holder.address.setText("Alamat: "+puraObject.getP_alamat());
        holder.regency.setText("Kabupaten: "+puraObject.getP_kab());
        // The province is stored as an id and turned into a name by CommonUtils.getPropById.
        holder.province.setText("Propinsi: "+ CommonUtils.getPropById(puraObject.getP_propid()));
        DebugLogger.warning(TAG,""+puraObject.getP_name());
        // The button carries the holder, so the shared expandClickListener can reach this row's
        // detail layout and button.
        holder.expandButton.setTag(holder);
        holder.expandButton.setOnClickListener(expandClickListener);

        holder.odalan.setText(buildSubtitle(puraObject));
        // Only rows with a nonzero oda_type get the tag and the handler that open
        // OdalanScreenTabbed; a recycled view loses those of the pura it showed before.
        if(puraObject.getOda_type()!= 0){
            holder.odalan.setTag(puraObject);
            holder.odalan.setOnClickListener(detailClickListener);
        }else{
            holder.odalan.setTag(null);
            holder.odalan.setOnClickListener(null);
        }
        holder.pemangku.setText("Pemangku: " + puraObject.getP_pemangku());
        holder.phone.setText("Telp: " + puraObject.getP_telp());
        holder.email.setText("Email: " + puraObject.getP_email());
        holder.note.setText("Keterangan: " + puraObject.getP_note());

        // addInfo carries the PuraObject in its tag; addClickListener reads it back when a
        // logged-in user taps.
        holder.addInfo.setOnClickListener(addClickListener);
        holder.addInfo.setTag(puraObject);
        return view;
    }

    /*
     *
     * Event handler
     */

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Touch to trigger click event
        // 0 idle, 1 pressed, 2 moved after press, 3 cancelled
        private int touchState = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PuraViewHolder cardHolder = (PuraViewHolder) v.getTag();
            final PuraObject puraObject = (PuraObject) cardHolder.item;
            final int position = cardHolder.position;

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if(touchState == 2 ){
                        touchState = 0;
                    }else{
                        touchState = 0;
                        if (listener != null) {
                            listener.onPuraClick(puraObject, position);
                        }
                    }
                    ((CardView)v).setCardBackgroundColor(Color.WHITE);
                    break;
                case MotionEvent.ACTION_DOWN:
                    if(touchState == 0){
                        touchState = 1;
                    }else{
                        touchState = 3;
                    }

                    ((CardView)v).setCardBackgroundColor(Color.parseColor("#e3f2fd"));
                    break;
                case MotionEvent.ACTION_MOVE:
                        if(touchState == 1 || touchState == 2){
                            touchState = 2;
                        }else{
                            touchState = 3;
                        }

                    ((CardView)v).setCardBackgroundColor(Color.WHITE);
                    break;
                default:
                    ((CardView)v).setCardBackgroundColor(Color.WHITE);
                    touchState = 3;
                    break;
            }
            return true;
        }
    };

    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v instanceof CardView){
                ((CardView)v).setCardBackgroundColor(Color.parseColor("#e3f2fd"));
            }
        }
    };

    /**
     * Reads the PuraObject that getView put in the odalan TextView's tag and passes it under the
     * "puraobject" extra, so PuraObject must be storable in an Intent extra.
     */
    private  View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final PuraObject pura = (PuraObject) ((TextView) v).getTag();

            Intent intent = new Intent(context,OdalanScreenTabbed.class);
            intent.putExtra("puraobject",pura);
            context.startActivity(intent);
        }
    };


    /**
     * Checks for a saved user on every tap rather than at bind time, so logging in between taps
     * takes effect without redrawing the list.
     */
    private  View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(CommonUtils.getSavedUser(context)==null){
                // With no saved user, the Login button starts LoginScreen and the Cancel handler
                // does nothing; in neither case does the add screen open from this tap.
                CommonViews.showConfirmDialog(context,
                        "Silahkan login terlebih dahulu.", "Login", "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent loginIntent = new Intent(context,LoginScreen.class);
                                context.startActivity(loginIntent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int idx) {

                            }
                        });
            }else{
                // The tag was set to this row's PuraObject in getView; it is sent to
                // PuraAddDetailScreen under the same "puraobject" key as the odalan screen.
                final PuraObject pura = (PuraObject) ((TextView) v).getTag();

                Intent intent = new Intent(context,PuraAddDetailScreen.class);
                intent.putExtra("puraobject",pura);
                context.startActivity(intent);
            }

        }
    };

    //Expand card
    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        // Toggles this row's detail section based on its current visibility: a visible section is
        // collapsed through CommonViews.collapseView, and anything else is expanded and given the
        // pressed expand icon.
        @Override
        public void onClick(View v) {
            ImageButton biB = (ImageButton) v;
            PuraViewHolder cardHolder = (PuraViewHolder) biB.getTag();

            if(cardHolder.detailLayout.getVisibility()== View.VISIBLE){
                cardHolder.expanded = false;
                cardHolder.expandButton.setImageResource(0);
                CommonViews.collapseView(cardHolder.detailLayout);
            }else{
                cardHolder.expanded = true;
                cardHolder.expandButton.setImageResource(R.drawable.ic_menu_expand_card_dark_pressed);
                CommonViews.expandView(cardHolder.detailLayout);
            }
        }
    };

    /*
     * Interface
     */
    public interface OnPuraClickListener {
        /**
         * Receives the tapped PuraObject typed as Object, together with its list position.
         */
        void onPuraClick(Object item, int position);
    }

}
