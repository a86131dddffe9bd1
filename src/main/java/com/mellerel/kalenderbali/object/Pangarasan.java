/*
 * Picks one of ten paired entries, a name and a meaning, for a BaliDate by adding its
 * uripSaptawara and uripPancawara and taking the sum modulo 10. getName and getMakna compute the
 * same index, so entries at the same position in name and makna belong together.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.util.BaliDate;

public class Pangarasan {
	private BaliDate tgl;

	/**
	 * Kept in step with makna by index; position 0 is reached when the urip sum is a multiple of
	 * 10.
	 */
	private String name[] = {"Aras Pepet/Lakuning Pandita Sakti",
			"Aras Tuding",
			"Aras Kembang",
			"Lakuning Lintang",
			"Lakuning Rembulan",
			"Lakuning Srengenge/Surya",
			"Lakuning Banyu",
			"Lakuning Bumi",
			"Lakuning Geni",
			"Lakuning Angin"};

	private String makna[] = {"Sering prihatin, hidup menderita dan serba kekurangan.",
			"Sering ditunjuk dalam hal apa pun.",
			"Memiliki pesona yang memikat lawan jenisnya.",
			"Lemah hati, kesepian dan sengsara.",
			"Mengundang simpati semua orang.",
			"Terang dan berwibawa.",
			"Tenang, selalu mengalir ke tempat yang rendah, karena tahu persis di mana akan mendapatkan rejekinya.",
			"Pemurah, pengampun dan pelindung.",
			"Temperamental, mudah marah dan naik pitam.",
			"Pandai mengambil hati orang tetapi menakutkan jika sedang marah."};

	public Pangarasan(BaliDate tgl) {
		super();
		this.tgl = tgl;
	}

	public String getMakna() {
		int n;
		// sum of both urip values, taken modulo 10
		n = (tgl.uripSaptawara +tgl.uripPancawara) % 10;
		return makna[n];
	}

	public String getName() {
		int n;
		// Same index as getMakna, so the name matches that meaning; e.g. urip values 5 and 9 give
		// 14 % 10 = 4, Lakuning Rembulan.
		n = (tgl.uripSaptawara +tgl.uripPancawara) % 10;
		return name[n];
	}

}
