/*
 * Base for overlay scenes drawn through the engine's own camera with their background disabled, so
 * the scene beneath stays visible. Subclasses supply load, show, hide and unLoad, which
 * SceneManager calls in that order, plus back-key handling.
 */
package com.beldedex.gameengine.scene.layer;

import android.content.Context;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.CameraScene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseLayer extends CameraScene {

    protected Engine mEngine;
    protected VertexBufferObjectManager mVbo;
    protected Context mContext;

    public BaseLayer(Context context, Engine baseEngine) {
        super(baseEngine.getCamera());
        setBackgroundEnabled(false);
        mEngine = baseEngine;
        mContext = context;
        mVbo = baseEngine.getVertexBufferObjectManager();
    }

    public abstract void load();
    public abstract void show();
    public abstract void hide();
    public abstract void unLoad();
    public abstract boolean onBackKey();
}
