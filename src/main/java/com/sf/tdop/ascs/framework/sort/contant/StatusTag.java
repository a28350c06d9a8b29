/*
 * Tags whether an item is in the buffer (1) or in a container (2), with valueOf mapping an int
 * back to the shared constant. The class is Serializable, and a deserialized tag is a new object
 * rather than the constant, so compare by getTag().
 */
package com.sf.tdop.ascs.framework.sort.contant;

import java.io.Serializable;

public final class StatusTag implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public static final StatusTag IN_BUFFER = new StatusTag(1, "在缓冲区");
	public static final StatusTag IN_CONTAINER = new StatusTag(2, "在容器中");

	private int tag;
	private String name;
	
	public static StatusTag valueOf(int tag) {
		if(tag == IN_BUFFER.getTag()) {
			return IN_BUFFER;
		}
		
		if(tag == IN_CONTAINER.getTag()) {
			return IN_CONTAINER;
		}
		
		// Unknown tags get a new -1 instance on every call.
		return new StatusTag(-1, "未知");
	}
	
	public StatusTag(int tag, String name) {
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
