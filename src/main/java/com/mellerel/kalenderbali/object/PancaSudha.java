/*
 * Classifies a BaliDate by its saptawara and pancawara pair into one of seven pancasudha groups,
 * and returns that group's name or descriptive text. The group is chosen once, in the constructor,
 * and kept in noPancasudha. Both getters only index the parallel name and makna arrays with it, so
 * later changes to the BaliDate are not seen.
 */
package com.mellerel.kalenderbali.object;

import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.BaliDate;

public class PancaSudha {
	private BaliDate tgl;

	public PancaSudha(BaliDate tgl) {
		this.tgl= tgl;

		// Field initializers run before the constructor body, wherever they appear in the source.
		// The value assigned to noPancasudha here is therefore not reset to 0.
		hitungPancaSadha();
	}

	/**
	 * Checks the pair against seven branches in order and stops at the first match. For saptawara
	 * 0 to 6 and pancawara 1 to 5, each of the 35 pairs appears in exactly one branch. Example:
	 * saptawara 4 with pancawara 2 matches the last branch and gives 6, Lebu ketiup angin.
	 */
	private void hitungPancaSadha(){
		int saptawara = tgl.saptawara;
		int pancawara = tgl.pancawara;
		DebugLogger.debug("PANCASUDHA", "int_saptawara: "+saptawara+"|int_pancawara: "+pancawara);
		// Stays 0 when no branch matches, such as a pancawara of 0, so such a date gets the first
		// group.
		int int_pancasudha=0;

		if ((saptawara==0 && pancawara==2) || (saptawara==3 && pancawara==2) || (saptawara==1 && pancawara==4) ||
				(saptawara==5 && pancawara==5) || (saptawara==2 && pancawara==1) || (saptawara==6 && pancawara==3)) {

			// Wisesa segara
			int_pancasudha=0;
		}
		else if ((saptawara==1 && pancawara==1) || (saptawara==4 && pancawara==4) || (saptawara==5 && pancawara==2) ||
				(saptawara==6 && pancawara==5)) {

			// Tunggak semi
			int_pancasudha=1;
		}
		else if ((saptawara==0 && pancawara==4) || (saptawara==2 && pancawara==3) || (saptawara==3 && pancawara==4) ||
				(saptawara==4 && pancawara==1) || (saptawara==6 && pancawara==2)) {

			// Satrya wibawa
			int_pancasudha=2;
		}
		else if ((saptawara==0 && pancawara==1) || (saptawara==1 && pancawara==3) || (saptawara==2 && pancawara==5) ||
				(saptawara==3 && pancawara==1) || (saptawara==5 && pancawara==4)) {

			// Sumur sinaba
			int_pancasudha=3;
		}
		else if ((saptawara==0 && pancawara==3) || (saptawara==1 && pancawara==2) || (saptawara==3 && pancawara==3) ||
				(saptawara==4 && pancawara==5) || (saptawara==6 && pancawara==1)) {

			// Bumi kapetak
			int_pancasudha=4;
		}
		else if ((saptawara==1 && pancawara==5) || (saptawara==2 && pancawara==2) || (saptawara==4 && pancawara==3) ||
				(saptawara==5 && pancawara==1) || (saptawara==6 && pancawara==4)) {

			// Satrya wirang
			int_pancasudha=5;
		}
		else if ((saptawara==0 && pancawara==5) || (saptawara==2 && pancawara==4) || (saptawara==3 && pancawara==5) ||
				(saptawara==4 && pancawara==2) || (saptawara==5 && pancawara==3)) {

			// Lebu ketiup angin
			int_pancasudha=6;
		}

		// The stored value is 0 to 6, a valid index into both seven-entry arrays.
		noPancasudha = int_pancasudha;
	}

	/**
	 * noPancasudha = index array pancasudha
	 */
	private int noPancasudha = 0;

	/**
	 * Variable untuk nama-nama pancasudha
	 */
	private String name[] = {"Wisesa segara", "Tunggak semi", "Satrya wibawa", "Sumur sinaba",
			"Bumi kapetak", "Satrya wirang", "Lebu ketiup angin"};

	/**
	 * Variable untuk makna-makna pancasudha
	 */
	private String makna[] = {"Pemurah, pemaaf, berwibawa dan bertanggung jawab.",
			"Penghasilannya selalu terjamin.","Dihormati orang karena " +
					"kemulyaan dan keluhurannya.",
			"Dicari orang karena petuah " +
					"dan nasehatnya.",
			"Suka bekerja, kuat menahan kecewa dan penderitaan, rapi dan bersih" +
					" hidupnya tetapi pendendam.",
			"Luhur budinya tetapi selalu" +
					" dipermalukan orang, tidak berwibawa.",
			"Serba kekurangan hidupnya, dijauhi keberuntungan dan sulit mendapat " +
					"kemajuan dalam pekerjaan."};

	/* ---------------------------------------------------------------------------------------
	 * Getters
	 * ------------------------------------------------------------------------------------- */
	public String getMakna()			{ return this.makna[noPancasudha]; 	}
	/**
	 * Uses the same stored index as getMakna, so the name and the text always match.
	 */
	public String getName()				{ return this.name[noPancasudha]; 	}
}
