/*
 * Bundles a loaded object with an id, a name and the attribute describing it. All four are set
 * once in the constructor and are only read afterwards.
 */
package com.beldedex.gameengine.resource;

import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

public class Resource<T> {
	private int mId;
	private T mResource;
	private IResourceAttribute mAttribute;
	private String mName;
	
	public Resource(int id, String name, IResourceAttribute attribute, T resource) {
		mId = id;
		mResource = resource;
		mName = name;
		mAttribute = attribute;
	}
	
	public int getId() {
		return mId;
	}
	
	public String getName() {
		return mName;
	}
	
	public IResourceAttribute getAttribute() {
		return mAttribute;
	}
	
	public T getResource() {
		return mResource;
	}
}
