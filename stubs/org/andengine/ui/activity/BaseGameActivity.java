// Stand-in for AndEngine's BaseGameActivity (see README): nothing is rendered. onCreate asks for
// the engine options and the engine, sets as content a view whose measuring goes through the
// options' resolution policy (the size it gives is the surface size the engine and camera keep) and whose touches go
// to the engine, then creates the resources, the scene and its population through their
// callbacks. The engine's updates run while the activity is resumed.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
    protected Engine mEngine;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        final EngineOptions engineOptions = onCreateEngineOptions();
        mEngine = onCreateEngine(engineOptions);
        View renderSurfaceView = new View(this) {
            @Override
            protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
                engineOptions.getResolutionPolicy().onMeasure((pWidth, pHeight) -> {
                    setMeasuredDimension(pWidth, pHeight);
                    mEngine.getCamera().setSurfaceSize(pWidth, pHeight);
                }, pWidthMeasureSpec, pHeightMeasureSpec);
            }

            @Override
            public boolean onTouchEvent(MotionEvent pMotionEvent) {
                return mEngine.onTouch(pMotionEvent);
            }
        };
        setContentView(renderSurfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        try {
            onCreateResources(new GameCreation());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Engine getEngine() {
        return mEngine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    @Override
    public void onResumeGame() {
        mEngine.start();
    }

    @Override
    public void onPauseGame() {
        mEngine.stop();
    }

    private class GameCreation implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback {
        @Override
        public void onCreateResourcesFinished() {
            try {
                onCreateScene(this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onCreateSceneFinished(Scene pScene) {
            mEngine.setScene(pScene);
            try {
                onPopulateScene(pScene, this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onPopulateSceneFinished() {
        }
    }
}
