/*
 * Holds the common fields of a resource item: an integer id, a name, a string path, an order and a
 * location type. Subclasses set and read them through simple accessors.
 */
package com.miribex.blurimage.res;

public abstract class ResBase {
	/**
	 * Backs getId and setId; the string path is kept in path2.
	 */
	private int path;
	private String name;
    private String path2;
	private int order;
	protected Boolean selected = false;
	private LocationType location;
	private int count = 0;

	public enum LocationType {
		RES, ASSERT, FILTERED, ONLINE, CACHE, ONLINENOTDOWNLOAD, FILE
	}

	public String getPath() {

		return path2;
	}

	public int getOrder() {

		return order;
	}

	public String getName() {

		return name;
	}

	public int getId() {

		return path;
	}

    public void setPath(String path) {

        this.path2 = path;
    }


    public void setOrder(int order) {

		this.order = order;
	}

	public void setLocation(LocationType location) {

		this.location = location;
	}
	public void setName(String name) {

		this.name = name;
	}

	public void setId(int id) {

		this.path = id;
	}
}
