/*
 * Loads Music assets through MusicFactory, relative to the base path, and frees them with release.
 */
package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.engine.Engine;

public class MusicResourceManager extends BaseResourceManager<Music>
{

	public MusicResourceManager(Engine engine, String basePath)
	{
		super(engine, basePath);
		MusicFactory.setAssetBasePath(mBasePath);
	}

	protected Music load(String name, IResourceAttribute attribute)
	{
		Music music = null;
		try
		{
			music = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), attribute.getContext(), name);
		}
		catch (Exception e)
		{
			// The base reload stores a null result as still unloaded, so this entry is tried again
			// on the next reload.
			music = null;
		}

		return music;
	}

	@Override
	protected void unload(Music res)
	{
		res.release();
	}

}
