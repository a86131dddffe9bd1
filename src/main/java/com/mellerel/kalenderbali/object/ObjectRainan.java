/*
 * Describes one rainan entry keyed by wuku, sapta and panca numbers, with a name string, an
 * integer type and a libur flag. It is Serializable. The constructor sets every field, and each
 * can be changed through its setter.
 */
package com.mellerel.kalenderbali.object;

import java.io.Serializable;

public class ObjectRainan implements Serializable{
	private static final long serialVersionUID = -8944823022366896157L;
		int wuku,panca,sapta;
		boolean isLibur = false;
		String rainan;
		int type;
		
	/**
	 * Parameters come as wuku, sapta, panca, which differs from the field order wuku, panca,
	 * sapta. Callers must pass sapta before panca, or the two values are swapped.
	 */
	public ObjectRainan(int wuku, int sapta, int panca, boolean isLibur,
			String rainan,int type) {
		this.wuku = wuku;
		this.panca = panca;
		this.sapta = sapta;
		this.isLibur = isLibur;
		this.rainan = rainan;
		this.type = type;
	}

	public int getPanca() {
		return panca;
	}

	public String getRainan() {
		return rainan;
	}

	public int getSapta() {
		return sapta;
	}

	public int getType() {
		return type;
	}

	public int getWuku() {
		return wuku;
	}

	public boolean isLibur() {
		return isLibur;
	}

	public void setLibur(boolean isLibur) {
		this.isLibur = isLibur;
	}

	public void setPanca(int panca) {
		this.panca = panca;
	}

	public void setRainan(String rainan) {
		this.rainan = rainan;
	}

	public void setSapta(int sapta) {
		this.sapta = sapta;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWuku(int wuku) {
		this.wuku = wuku;
	}
}
