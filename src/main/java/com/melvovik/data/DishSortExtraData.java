/*
 * Groups DishSortDetial lists under eight fixed fields, each with its own plain getter and setter
 * pair; nothing links the fields to each other, and every list is null until its setter runs.
 */
package com.melvovik.data;

import java.util.List;

/**
 * Unlike most classes in this package, it implements no Serializable interface and declares no
 * version id.
 */
public class DishSortExtraData {
	/**
	 * The numeric suffixes are fixed in the field and accessor names, so supporting another
	 * category means adding a new field with its own getter and setter pair.
	 */
	List<DishSortDetial> category474;
	List<DishSortDetial> category476;
	List<DishSortDetial> category512;
	List<DishSortDetial> category519;
	List<DishSortDetial> category520;
	List<DishSortDetial> category521;
	List<DishSortDetial> category583;
	List<DishSortDetial> category601;
	public List<DishSortDetial> getCategory474() {
		return category474;
	}
	public void setCategory474(List<DishSortDetial> category474) {
		this.category474 = category474;
	}
	public List<DishSortDetial> getCategory476() {
		return category476;
	}
	public void setCategory476(List<DishSortDetial> category476) {
		this.category476 = category476;
	}
	public List<DishSortDetial> getCategory512() {
		return category512;
	}
	public void setCategory512(List<DishSortDetial> category512) {
		this.category512 = category512;
	}
	public List<DishSortDetial> getCategory519() {
		return category519;
	}
	public void setCategory519(List<DishSortDetial> category519) {
		this.category519 = category519;
	}
	public List<DishSortDetial> getCategory520() {
		return category520;
	}
	public void setCategory520(List<DishSortDetial> category520) {
		this.category520 = category520;
	}
	public List<DishSortDetial> getCategory521() {
		return category521;
	}
	public void setCategory521(List<DishSortDetial> category521) {
		this.category521 = category521;
	}
	public List<DishSortDetial> getCategory583() {
		return category583;
	}
	public void setCategory583(List<DishSortDetial> category583) {
		this.category583 = category583;
	}
	public List<DishSortDetial> getCategory601() {
		return category601;
	}
	public void setCategory601(List<DishSortDetial> category601) {
		this.category601 = category601;
	}
	
	
}
