package com.mellerel.kalenderbali;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.object.CellDay;
import com.mellerel.kalenderbali.object.DayDetailObject;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Grid adapter for one month: position 0 is the menu cell, other positions hold either a header
 * String or a CellDay, as produced column by column by the fragment.
 */
public class CalendarGridAdapter extends BaseAdapter {
	private static final String TAG = CalendarGridAdapter.class.getName();
	
	private Context context;
	
	private Object[] cells; // contains header Strings and CellDay objects

	private CellDay currentDay;

	private int cellHeight;
	private Calendar today = new GregorianCalendar();

	private RelativeLayout cellLayout;
	
	private TextView lunarTextView;
	int width;
	int height;

	public CalendarGridAdapter(Context c, int width, int height, Object[] cells) {
		context = c;
		this.cells = cells;

		this.width = width;
		this.height = height;

		// The grid is laid out as 8 rows, so each cell gets an eighth of the height; e.g. a height
		// of 1200 px gives a minimum cell height of 150 px.
		cellHeight = (height / 8); // cellHeight x 8 row = grid height
	}
	
	public void setCells(Object[] cells) {
		this.cells = cells;
	}

	public int getCount() {
		return cells.length;
	}

	public Object getItem(int position) {
		return cells[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Guards against the cell array being swapped for a shorter one through setCells while the
		// grid still asks for older positions.
		if (position >= cells.length) {
			return null;
		}

		/*
		 * jika posisi 0, taruh button menu, 
		 * else, elemen ini adalah Object, bisa merupakan ... 
		 * 1. cell biasa, dimana Object[n] instanceof CellDay
		 * 2. header, dimana Object[n] instanceof String
		 */
		LinearLayout mView;		

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Position 0 always shows the menu cell, whatever the array holds there; the fragment's
		// click handler opens the month list for this position.
		if (position == 0) { // cell menu

			mView = (LinearLayout) inflater.inflate(R.layout.cell_menu, null);

		} else if (cells[position] instanceof CellDay) {

			// process cell day, tanggal merah, dan current day
			currentDay = (CellDay) cells[position];
						
			Calendar dateTime = currentDay.getDayObject().getTgl();
			
			String kMark = currentDay.getStrDate();
			
			mView = (LinearLayout) inflater.inflate(R.layout.cell_day, null);
			cellLayout = (RelativeLayout) mView.findViewById(R.id.relativeCell);
			cellLayout.setBackgroundResource(R.drawable.grid_selector);

			TextView myTextView = (TextView) mView.findViewById(R.id.textview);

			/*
			 * myTextView hanya di-tag objek currentDay untuk cell yang bukan
			 * grey; cell grey tidak punya tag sehingga onclick diabaikan
			 */
	
			/*
			 * jika CURRENT_MONTH != CALENDAR_MONTH, berarti deretan grey, masih
			 * sisa bulan sebelumnya / setelahnya, maka set background warna
			 * abu2. Note: comparison dengan current day selalu current month
			 */
			if (dateTime.get(Calendar.MONTH) == BaliCalendar.calendar.get(Calendar.MONTH)) {
				myTextView.setTag(currentDay);
				// The green highlight needs year, month and day to match, so the same day in
				// another year is not marked.
				if (today.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR)
						&& today.get(Calendar.MONTH) == dateTime
								.get(Calendar.MONTH)
						&& today.get(Calendar.DAY_OF_MONTH) == dateTime
								.get(Calendar.DAY_OF_MONTH)) {
					cellLayout.setBackgroundColor(Color.GREEN);
				}
			} else {
				/*
				 * ini untuk background dari cell grayed (kolom yang
				 * paling pertama dan minggu terakhir jika ada)
				 */
				cellLayout.setBackgroundColor(Color.DKGRAY);
			}
			// ================= Exec 1 BG CELL =================

		
			// ================= Exec 2 WARNA CELL ===============
			/*
			 * JIKA saptawara adalah MINGGU, ganti warna huruf tanggal
			 * menjadi merah
			 */
			if (dateTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				myTextView.setTextColor(Color.RED);
			} else {
				myTextView.setTextColor(Color.BLACK);
			}

			myTextView.setText(kMark);
			// ================= Exec 2 WARNA CELL ===============

			// ================= Exec 3 TANDA CELL ===============
			// kasus circle tilem-purnama
			View circle = mView.findViewById(R.id.the_circle);
			// A value of 0 means tilem and 1 means purnama; any other value (the fragment uses
			// 999) leaves the circle as the layout defines it.
			if (currentDay.getTilemInt() == 0) {// tilem
				circle.setBackgroundResource(R.drawable.circle_tilem);		
				circle.setVisibility(View.VISIBLE);
			} else if (currentDay.getTilemInt() == 1) {// purnama
				circle.setBackgroundResource(R.drawable.circle_purnama);
				circle.setVisibility(View.VISIBLE);
			}

			/*
			 * cell-cell yang me-render isi tanggal merah
			 */
			if (currentDay.isTanggalMerah()) {
				myTextView.setTextColor(Color.RED);
			}

			// ================= Exec 3 TANDA CELL ===============
			
			// set sisi kiri
			lunarTextView = (TextView) mView.findViewById(R.id.pangpang);
			
			DayDetailObject mDay = currentDay.getDayObject();

			String lstr = new StringBuilder().append("").append(mDay.getTgl().lunarDay).toString();
			// When two lunar days fall on one date both are shown, wrapping past 15 to 1; e.g. day
			// 15 shows "15/1", day 7 shows "7/8".
			if(mDay.getTgl().ngunaratri){ // dua hari lunar jatuh di tanggal ini
				if((mDay.getTgl().lunarDay+1)>15){
					lstr = new StringBuilder().append(lstr).append("/1").toString();
				}else{
					lstr = new StringBuilder().append(lstr).append("/").append((mDay.getTgl().lunarDay+1)).toString();
				}
			}
			lunarTextView.setText(lstr);
			if (mDay.getTgl().pangelong) { // panglong
				lunarTextView.setTextColor(Color.BLACK);
			} else { // penanggal
				lunarTextView.setTextColor(Color.RED);
			}

			// A holiday type of 2 from CalendarUtil also turns the date red, independent of the
			// flag set when the cell was built.
			if(CalendarUtil.getHolidayType(context, currentDay.getTheDate())==2){
				myTextView.setTextColor(Color.RED);
			}
		}else if(cells[position] instanceof ImageButton){
			
			DebugLogger.info(TAG, "ini didapat image button pada posisi: "+position);
			//process menu

			mView = (LinearLayout) inflater.inflate(R.layout.cell_menu, null);
			
		}else {

			// Header strings must contain at least one space: the first word goes on line one and
			// the second on line two at 10dp, otherwise indexing celldatas[1] throws.
			String celldata = new StringBuilder().append("").append((String) cells[position]).toString();
			String[] celldatas = celldata.split(" ");
			
			SpannableString celldata1 = new SpannableString(celldatas[0]);
			SpannableString celldata2 = new SpannableString(celldatas[1]);
			celldata2.setSpan(new TextAppearanceSpan(null,Typeface.NORMAL,CommonUtils.dpToPx(context,10),null,null),0, celldatas[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			//Render text values
			
			//process cell header: dua kata, ditampilkan dalam dua baris
			mView = (LinearLayout) inflater.inflate(R.layout.cell_header, null);
			TextView headerTextView = (TextView) mView.findViewById(R.id.textview);
			headerTextView.setText(TextUtils.concat(celldata1, "\n", celldata2),BufferType.SPANNABLE);
			// A null tag makes the fragment ignore taps on header cells.
			headerTextView.setTag(null);
						
		}

		// Applied to every cell type so all rows share the height computed in the constructor.
		mView.setMinimumHeight(cellHeight);

		return mView;
	}
	
}
