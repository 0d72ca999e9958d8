/*
 * Loads one bitmap background through the engine's shared bitmap texture manager and wraps it in a
 * sprite at the given position. Construction registers the file, reloads the manager, then builds
 * the sprite from the region returned for the new id. This is the same register, reload and
 * look-up order the clock and sound loading follow. dispose releases only the texture
 * registration.
 */
package com.beldedex.windtheclock.element;

import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.descriptor.BitmapDef;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Background {
	private int mBackgroundId;
	private Sprite mSprite;
	private IResourceManager<ITextureRegion> mTextureResourceMgr;

	public Background(Context context, BitmapDef def, float pX, float pY, VertexBufferObjectManager vbo) {
		ResourceFactory factory = ResourceFactory.getInstance();
		mTextureResourceMgr = factory.getBitmapTextureResourceManager();
		IResourceAttribute attribute;
		
		attribute = factory.createBitmapTextureResourceAttribute(context);
		mBackgroundId = mTextureResourceMgr.register(def.getFileName(), attribute);
		mTextureResourceMgr.reload();

		Resource<ITextureRegion> res;
		res = mTextureResourceMgr.getResource(mBackgroundId);
		mSprite = new Sprite(pX, pY, res.getResource(), vbo);
	}

	public void dispose() {
		// The sprite itself is neither detached nor disposed here, so the caller must remove it
		// from any scene.
		mTextureResourceMgr.unRegister(mBackgroundId);
	}

	public Sprite getBackgroundSprite() {
		return mSprite;
	}

}
