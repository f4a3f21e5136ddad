package com.sellavel.hyx.bean;

/**
 * One row of the local search history table.
 */
public class DbSearchBean {
	/**
	 * Both fields are public; ID has no accessor and is read directly.
	 */
	public int ID;
	public String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
