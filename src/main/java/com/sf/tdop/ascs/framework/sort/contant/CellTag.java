/*
 * Tag for a cell's door state, with two shared constants for locked (1) and opened (2). valueOf
 * maps an int to one of them, falling back to an unknown tag.
 */
package com.sf.tdop.ascs.framework.sort.contant;

/**
 * 格口标记
 */
public final class CellTag {

	public static final CellTag LOCKED = new CellTag(1, "锁门");
	public static final CellTag OPENED = new CellTag(2, "开门");

	private int tag;
	private String name;
	
	public static CellTag valueOf(int tag) {
		if(tag == LOCKED.getTag()) {
			return LOCKED;
		}
		
		if(tag == OPENED.getTag()) {
			return OPENED;
		}
		
		// Each unknown tag produces a new instance with tag -1. Since equals is not overridden,
		// compare results by getTag() rather than by reference.
		return new CellTag(-1, "未知");
	}
	
	public CellTag(int tag, String name) {
		this.tag = tag;
		this.name = name;
	}
	
	
	public int getTag() {
		return tag;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return String.format("%s-%s", tag, name);
	}
	
}
