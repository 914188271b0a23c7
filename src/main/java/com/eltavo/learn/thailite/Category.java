package com.eltavo.learn.thailite;

/**
 * A row of the category table: its name, the drawable name of its icon and whether it is active
 * in this version.
 */
public class Category {
	private int id;
	private String name;
	private String icon;
	private int active;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
