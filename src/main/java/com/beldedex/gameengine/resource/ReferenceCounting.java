/*
 * Pairs an object with a use counter that starts at one on construction; add and release only
 * change the count, and nothing here frees the object.
 */
package com.beldedex.gameengine.resource;

public class ReferenceCounting<T> {
	
	private int mRefCount;
	private T mObj;
	
	public ReferenceCounting(T obj) {
		mObj = obj;
		addRef();
	}
	
	public void addRef() {
		mRefCount++;
	}
	
	public void releaseRef() {
		mRefCount--;
	}
	
	public int getRefCount() {
		return mRefCount;
	}
	
	public T getObj() {
		return mObj;
	}
}
