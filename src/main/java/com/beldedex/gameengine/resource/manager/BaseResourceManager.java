package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.ReferenceCounting;
import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.andengine.engine.Engine;

/**
 * Base for managers that hand out integer ids for named assets. Each id carries a reference count,
 * and assets are only loaded inside reload() and unloaded inside reload() or dispose().
 */
public abstract class BaseResourceManager<T> implements IResourceManager<T>
{
	protected String mBasePath;
	protected HashMap<Integer, ReferenceCounting<Resource<T>>> mIdResourceMap;
	/**
	 * Keyed by name only (see Key). It holds the same Resource objects as mIdResourceMap, and
	 * addResource and removeResource keep the two maps in step.
	 */
	protected HashMap<BaseResourceManager<T>.Key, Resource<T>> mNameResourceMap;
	protected Engine mEngine;

	private Integer mResIdRunningCounter;

	//===========================================================
	// Constructors
	//===========================================================
	BaseResourceManager(Engine engine, String basePath)
	{
		mBasePath = basePath;
		mEngine = engine;

		mIdResourceMap = new HashMap<Integer, ReferenceCounting<Resource<T>>>();
		mNameResourceMap = new HashMap<BaseResourceManager<T>.Key, Resource<T>>();
		mResIdRunningCounter = 0;
	}

	//===========================================================
	// Methods for/from IResourceManager
	//===========================================================
	@Override
	public void dispose()
	{
		// Loaded assets are released before the maps forget them.
		for (ReferenceCounting<Resource<T>> ref : mIdResourceMap.values())
		{
			if (ref.getObj().getResource() != null)
			{
				unload(ref.getObj().getResource());
			}
		}
		mIdResourceMap.clear();
		mNameResourceMap.clear();
		mBasePath = null;
		mEngine = null;

		mResIdRunningCounter = 0;
	}

	@Override
	public int register(String name, IResourceAttribute attribute)
	{
		// Key compares names only, so a name already registered with other attributes gets the
		// existing id and keeps its first attributes.
		Key key = new Key(name, attribute);
		Resource<T> res = mNameResourceMap.get(key);

		int id;
		if (res != null)
		{
			ReferenceCounting<Resource<T>> ref = mIdResourceMap.get(res.getId());
			ref.addRef();
			id = res.getId();
		}
		else
		{
			// Ids start at 0 and grow by one per new name. For example, register("a") twice
			// returns 0 both times and then register("b") returns 1. Removed ids are not reused
			// until dispose resets the counter.
			id = mResIdRunningCounter;
			// The entry starts with a null asset; the next reload() loads it.
			addResource(name, attribute, id, null);
			mResIdRunningCounter++;
		}

		return id;
	}

	@Override
	public void unRegister(int id)
	{
		ReferenceCounting<Resource<T>> ref = mIdResourceMap.get(id);
		ref.releaseRef();
	}

	@Override
	public synchronized void reload()
	{
		Vector<Resource<T>> removalList = new Vector<Resource<T>>();
		Iterator<Map.Entry<Integer, ReferenceCounting<Resource<T>>>> it = mIdResourceMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<Integer, ReferenceCounting<Resource<T>>> pair = it.next();
			ReferenceCounting<Resource<T>> ref = pair.getValue();
			Resource<T> res = ref.getObj();

			// Zero-count entries are collected and removed after the loop. Removing from
			// mIdResourceMap while iterating its entry set would throw
			// ConcurrentModificationException.
			if (ref.getRefCount() == 0)
			{
				removalList.add(res);
			}
			else
			{
				// Only entries without an asset are loaded, so already loaded ones keep their
				// object.
				if (res.getResource() == null)
				{
					T resource = load(res.getName(), res.getAttribute());
					// put on an existing id replaces the value without changing the map's
					// structure, so the iteration continues. The entry gets a new wrapper and
					// Resource for the same id, and the wrapper takes over the old count.
					addResource(res.getName(), res.getAttribute(), res.getId(), resource);
					for (int i = 1; i < ref.getRefCount(); i++)
					{
						mIdResourceMap.get(res.getId()).addRef();
					}
				}
			}
		}

		Iterator<Resource<T>> it1 = removalList.iterator();
		while (it1.hasNext())
		{
			Resource<T> res = it1.next();
			// The entry leaves both maps before the asset is released; an entry that never
			// loaded has nothing to release.
			removeResource(res.getId());
			if (res.getResource() != null)
			{
				unload(res.getResource());
			}
		}
	}

	public Resource<T> getResource(int id)
	{
		ReferenceCounting<Resource<T>> ref = mIdResourceMap.get(id);
		return ref.getObj();
	}

	//===========================================================
	// Protected-Methods
	//===========================================================

	protected void addResource(String name, IResourceAttribute attribute, int id, T res)
	{
		Key key = new Key(name, attribute);
		Resource<T> resource = new Resource<T>(id, name, attribute, res);
		ReferenceCounting<Resource<T>> ref = new ReferenceCounting<Resource<T>>(resource);
		mIdResourceMap.put(id, ref);
		mNameResourceMap.put(key, resource);
	}

	protected void removeResource(int id)
	{
		ReferenceCounting<Resource<T>> ref = mIdResourceMap.get(id);
		Resource<T> res = ref.getObj();
		Key key = new Key(res.getName(), res.getAttribute());
		mIdResourceMap.remove(id);
		mNameResourceMap.remove(key);
	}

	protected Resource<T> getResource(String name, IResourceAttribute attribute)
	{
		Key key = new Key(name, attribute);
		Resource<T> res = mNameResourceMap.get(key);
		return res;
	}

	protected abstract T load(String name, IResourceAttribute attribute);

	protected abstract void unload(T res);

	//===========================================================
	// Inner and Anonymous Classes
	//===========================================================

	protected class Key
	{
		private String mName;
		private IResourceAttribute mAttribute;

		Key(String name, IResourceAttribute attribute)
		{
			mName = name;
			mAttribute = attribute;
		}

		/**
		 * Hashes only the name, matching equals, which also compares only names.
		 */
		public int hashCode()
		{
			int hashCode = mName.hashCode();
			hashCode = hashCode * 31;
			return hashCode;
		}

		public boolean equals(Object obj)
		{
			Key k = (Key) obj;
			return k.mName.equals(this.mName);
		}
	}
}
