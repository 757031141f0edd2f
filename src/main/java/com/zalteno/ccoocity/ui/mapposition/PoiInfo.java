/*
 * Serializable wrapper that holds a list of Poi entries through a single getter and setter.
 */
package com.zalteno.ccoocity.ui.mapposition;

import java.io.Serializable;
import java.util.List;

public class PoiInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<Poi> p;

	public List<Poi> getP() {
		return p;
	}

	public void setP(List<Poi> p) {
		this.p = p;
	}
	
}
