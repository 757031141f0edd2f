package com.zalteno.ccoocity.ui.mapposition;

import java.io.Serializable;

/**
 * A place near the user: its name, address, distance, phone and coordinates (x latitude, y
 * longitude), as text.
 */
public class Poi implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String addr;
	public String dis;
	public String tel;
	public String x;
	public String y;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDis(String dis) {
		this.dis = dis;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
