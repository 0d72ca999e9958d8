/*
 * Loads Sound assets through SoundFactory, relative to the base path, for the base manager.
 */
package com.beldedex.gameengine.resource.manager;

import com.beldedex.gameengine.resource.attribute.IResourceAttribute;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;

public class SoundResourceManager extends BaseResourceManager<Sound>
{

	public SoundResourceManager(Engine engine, String basePath)
	{
		super(engine, basePath);

		SoundFactory.setAssetBasePath(mBasePath);
	}

	@Override
	protected Sound load(String name, IResourceAttribute attribute)
	{
		Sound sound = null;

		try
		{
			sound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), attribute.getContext(), name);
		}
		catch (Exception e)
		{
			// A null result leaves the entry unloaded, so reload tries it again the next time.
			sound = null;
		}

		return sound;
	}

	@Override
	protected void unload(Sound res)
	{
		// A sound that is not loaded is skipped instead of being released.
		if (res.isLoaded())
		{
			res.release();
		}
	}
}
