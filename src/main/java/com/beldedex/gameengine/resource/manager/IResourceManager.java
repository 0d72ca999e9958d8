package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

/**
 * Ids returned by register are the handles for unRegister and getResource. Loading happens only in
 * reload, and freeing in reload and dispose.
 */
public interface IResourceManager<T>
{
	/** Dispose the resource manager. */
	void dispose();

	/**
	 * Register a resource of a given path and given attributes.
	 * The resource is not loaded here; it is loaded on the next reload.
	 */
	int register(String name, IResourceAttribute attribute);

	/**
	 * Release a reference to a resource.
	 * The resource is unloaded on the next reload once no game objects reference it.
	 */
	void unRegister(int id);

	/** Will reload all resources which are referenced by game objects */
	void reload();

	/** Get resource by id.*/
	Resource<T> getResource(int id);
}
