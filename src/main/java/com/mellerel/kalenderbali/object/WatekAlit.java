/*
 * Picks one of four entries for a BaliDate, each a name, a character meaning and a good-day
 * meaning. It takes the sum of the two urip values modulo 4 and treats 0 as 4. All three getters
 * compute the same index, so they pick the same position in nama, maknaWatek and maknaHariBaik.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

public class WatekAlit {
	private BaliDate tgl;

	private String nama[] = {"Uler", "Gajah", "Lembu", "Lintah"};
	private String maknaWatek[] =
			{"Bekerja sebentar kemudian berfoya-foya",
					"Pekerjaannya membawa kerusakan",
					"Giat bekerja dan banyak susunya/hasilnya",
					"Bekerja kalau lapar (perlu) saja",};
	private String maknaHariBaik[] =
			{"Tidak boleh atau tidak baik bercocok-tanam atau bertani",
					"Hari baik mencari/menangkap hewan berkaki empat untuk dipelihara",
					"Hari baik mencari/menangkap hewan berkaki empat untuk dipelihara",
					"Hari baik untuk menanam tanaman melilit atau menjalar/merambat"
			};

	public WatekAlit(BaliDate tgl) {
		super();
		this.tgl = tgl;
	}

	public String getMakna() {
		int n;
		// sum of both urip values mapped to 1..4
		n = (tgl.uripSaptawara +tgl.uripPancawara) % 4;
		// Moving 0 to 4 keeps n - 1 within 0..3. For example, a sum of 12 gives n = 4, which is
		// Lintah.
		if(n==0)n=4;
		return maknaWatek[n-1];
	}

	public String getMaknaHariBaik() {
		int n;
		n = (tgl.uripSaptawara +tgl.uripPancawara) % 4;
		if(n==0)n=4;
		return maknaHariBaik[n-1];
	}

	public String getName() {
		int n;
		n = (tgl.uripSaptawara +tgl.uripPancawara) % 4;
		// Same index as getMakna and getMaknaHariBaik, so the name matches both texts.
		if(n==0)n=4;
		return nama[n-1];
	}
}
