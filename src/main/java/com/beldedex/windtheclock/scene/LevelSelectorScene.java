/*
 * Shows a grid of level selectors laid out in pages of 5 columns by 3 rows, with each page placed
 * one camera width to the right of the one before. load registers the font, textures and sounds
 * and creates the scroll and click detectors, and show relies on those ids and managers. show
 * builds one sprite per level, carrying its number and either a lock or three rating stars. hide
 * disposes the sprites and unLoad unregisters the resources. Scene touches go to the detectors:
 * drags pan the camera and snap it to a page, and clicks start the touched level or play an error
 * sound.
 */
package com.beldedex.windtheclock.scene;

import android.content.Context;

import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;

import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

/**
 * Acts as its own area touch, scene touch, scroll and click listener, so every touch callback
 * below shares the fields of this one instance.
 */
public class LevelSelectorScene extends BaseScene implements
        IOnAreaTouchListener, ScrollDetector.IScrollDetectorListener, ClickDetector.IClickDetectorListener,
        IOnSceneTouchListener {
    /**
     * Passed to every resource attribute and scene definition reader created here.
     */
    private Context mContext;

    /**
     * Ids returned by register in load, used by show through getResource and given back through
     * unRegister in unLoad.
     */
    private int mLevelSelectorId;
    private int mBackgroundId;
    private int mLockId;
    /**
     * Index 0 is the filled star, 1 the half star and 2 the empty star; the rating loop in show
     * picks textures by these positions.
     */
    private int[] mStarId = new int[3];
    private int mClickSoundId;
    private int mErrorSoundId;
    private int mFontId;

    private IResourceManager<ITextureRegion> mTextureResourceMgr;
    private IResourceManager<Sound> mSoundResourceMgr;
    private IResourceManager<Font> mFontResourceManager;

    private SurfaceScrollDetector mScrollDetector;
    private ClickDetector mClickDetector;

    /**
     * Set by onScrollFinished when it snaps the camera, and cleared in onSceneTouchEvent once the
     * camera is within 0.3 of mFinalCenterX.
     */
    private boolean mCameraMovementInProgress = false;
    /**
     * Selector pressed on the last action down, or null; onClick reads the level from it.
     */
    private Sprite mTouchedSprite = null;

    private Resource<Sound> mClickSound;
    private Resource<Sound> mErrorSound;

    private Sprite mBgSprite;

    private int mMaxLevels;

    /**
     * Camera centre captured when a scroll starts, with the centres one camera width to its left
     * and right as the snap targets.
     */
    private float mCenterX;
    private float mPrevCenterX;
    private float mNextCenterX;
    private float mFinalCenterX;
    /**
     * Starts each scroll at -1, then holds the sign of the last nonzero horizontal delta; negative
     * means the finger moved left and the camera moves toward the next page.
     */
    private int mScrollDirection;
    /**
     * One-based page the camera shows, kept in step with each snap.
     */
    private int mCurrentPage;
    private int mMaxPageCount;

    private Vector<Sprite> mRateSprites = new Vector<Sprite>();

    private int COLUMNS_PER_SCREEN = 5;
    private int ROWS_PER_SCREEN = 3;

    /**
     * Each grid cell is SELECTOR_SIZE + 2 * MARGIN = 96 units square, so one page's grid is 480
     * wide and 288 high.
     */
    private int SELECTOR_SIZE = 64;
    private int MARGIN = 16;

    public LevelSelectorScene(Engine engine, Context context, int maxLevels,
            int lastPlayedLevel) {
        super(engine);

        mContext = context;
        mMaxLevels = maxLevels;
        // With binding on action down, later move and up events of a gesture go to the area and
        // listener that received its down event.
        setOnAreaTouchListener(this);
        setOnSceneTouchListener(this);
        setTouchAreaBindingOnActionDownEnabled(true);
        setTouchAreaBindingOnActionMoveEnabled(true);
        setOnSceneTouchListenerBindingOnActionDownEnabled(true);

        int maxLevel = GameManager.getInstance().getMaxLevel();
        // A last played level above the game's maximum is stepped back by one before the page is
        // computed; for example a maximum of 30 and a last level of 31 gives 30, which is page 2.
        if (lastPlayedLevel > maxLevel) {
            lastPlayedLevel -=1;
        }

        // Integer division with 15 levels per page, levels 1 to 15 on page 1. For example,
        // lastPlayedLevel 15 gives 1 + 14 / 15 = page 1 and lastPlayedLevel 20 gives 1 + 19 / 15 = page 2.
        mCurrentPage = 1 + ((lastPlayedLevel - 1) / (COLUMNS_PER_SCREEN * ROWS_PER_SCREEN)) ;
    }

    @Override
    public void load() {
        ResourceFactory factory = ResourceFactory.getInstance();

        mFontResourceManager = factory.getFontResourceManager();
        IResourceAttribute attr = factory.createFontResourceAttribute(
                mContext, 24, Color.BLACK);
        mFontId = mFontResourceManager.register("Chunkfive-24/Chunkfive.otf",
                attr);
        // Each manager is reloaded right after its registrations so the resources can be loaded
        // before show or onClick fetch them.
        mFontResourceManager.reload();

        mTextureResourceMgr = factory.getBitmapTextureResourceManager();
        attr = factory.createBitmapTextureResourceAttribute(mContext);

        mLevelSelectorId = mTextureResourceMgr.register(
                "level_selector.png", attr);
        mBackgroundId = mTextureResourceMgr.register(
                "level_selector_background.png", attr);
        mLockId = mTextureResourceMgr.register("lock.png", attr);

        mStarId[0] = mTextureResourceMgr.register("ic_filled_star.png", attr);
        mStarId[1] = mTextureResourceMgr
                .register("ic_half_filled_star.png", attr);
        mStarId[2] = mTextureResourceMgr.register("ic_empty_star.png", attr);

        mTextureResourceMgr.reload();

        mSoundResourceMgr = factory.getSoundResourceManager();
        attr = factory.createSoundResourceAttribute(mContext);
        mClickSoundId = mSoundResourceMgr.register("click.ogg", attr);
        attr = factory.createSoundResourceAttribute(mContext);
        mErrorSoundId = mSoundResourceMgr.register("error.wav", attr);
        mSoundResourceMgr.reload();
        // The sound resources are kept because onClick plays them without looking them up again.
        mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
        mErrorSound = mSoundResourceMgr.getResource(mErrorSoundId);

        // Both detectors report back to this scene and only receive events forwarded by
        // onSceneTouchEvent.
        mScrollDetector = new SurfaceScrollDetector(this);
        mClickDetector = new ClickDetector(this);
    }

    @Override
    public void unLoad() {
        // Releases every id registered in load; the sprites that used these textures are disposed
        // separately in hide.
        mSoundResourceMgr.unRegister(mErrorSoundId);
        mSoundResourceMgr.unRegister(mClickSoundId);

        for (int i = 0; i < mStarId.length; i++) {
            mTextureResourceMgr.unRegister(mStarId[i]);
        }

        mTextureResourceMgr.unRegister(mLockId);
        mTextureResourceMgr.unRegister(mBackgroundId);
        mTextureResourceMgr.unRegister(mLevelSelectorId);
        mFontResourceManager.unRegister(mFontId);
    }

    @Override
    public void show() {
        setBackground(new Background(1.0f, 1.0f, 1.0f));

        Camera camera = mEngine.getCamera();
        float centerX = camera.getCenterX();
        float centerY = camera.getCenterY();

        // With a change rate of 0 and an entity factor of 0, the background image stays still
        // while the camera pans between pages.
        AutoParallaxBackground parallaxBackground = new AutoParallaxBackground(
                0, 0, 0, 0);
        Resource<ITextureRegion> textureRegion = mTextureResourceMgr
                .getResource(mBackgroundId);

        mBgSprite = new Sprite(centerX, centerY, textureRegion.getResource(),
                mEngine.getVertexBufferObjectManager());
        parallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
                mBgSprite));

        setBackground(parallaxBackground);

        Resource<ITextureRegion> levelSelectorResource = mTextureResourceMgr
                .getResource(mLevelSelectorId);
        Resource<Font> fontResource = mFontResourceManager
                .getResource(mFontId);
        Resource<ITextureRegion> lockResource = mTextureResourceMgr
                .getResource(mLockId);

        Vector<Resource<ITextureRegion>> starResources = new Vector<Resource<ITextureRegion>>();
        for (int i = 0; i < mStarId.length; i++) {
            starResources
                    .add(i, mTextureResourceMgr.getResource(mStarId[i]));
        }

        // The top left corner of a grid centred on the camera; with a centre of (400, 240) it is x
        // = 400 - 2.5 * 96 = 160 and y = 240 + 1.5 * 96 = 384.
        float cornerX = centerX - (COLUMNS_PER_SCREEN / 2.0f)
                * (MARGIN * 2 + SELECTOR_SIZE);
        float cornerY = centerY + (ROWS_PER_SCREEN / 2.0f)
                * (MARGIN * 2 + SELECTOR_SIZE);

        int levelIndex = 1;
        // Rounds up so a partial last page still counts; 31 levels give ceil(31 / 15) = 3 pages,
        // and 0 levels give 0 pages and no selectors.
        mMaxPageCount = (int)Math.ceil((double)mMaxLevels/(COLUMNS_PER_SCREEN*ROWS_PER_SCREEN));

        for (int page = 0; page < mMaxPageCount; page++) {
            // The three break checks stop the loops once every level has a selector, so the last
            // page may be only partly filled.
            if (levelIndex > mMaxLevels) {
                break;
            }
            float posY = cornerY - MARGIN;
            for (int row = 0; row < ROWS_PER_SCREEN; row++) {
                if (levelIndex > mMaxLevels) {
                    break;
                }
                // posX resets for each row and is shifted by whole camera widths, so page p sits p
                // widths to the right of the first page.
                float posX = cornerX + MARGIN + (page * camera.getWidth());
                for (int col = 0; col < COLUMNS_PER_SCREEN; col++) {
                    if (levelIndex > mMaxLevels) {
                        break;
                    }
                    // Sprites are placed by their centre, so adding half the selector size puts
                    // the selector's left edge at posX; the first cell's centre is cornerX + 16 +
                    // 32 = cornerX + 48.
                    Sprite sprite = new Sprite(posX + SELECTOR_SIZE / 2,
                            posY - SELECTOR_SIZE / 2,
                            levelSelectorResource.getResource(),
                            mEngine.getVertexBufferObjectManager());
                    attachChild(sprite);

                    // The number is placed in the selector's local space and tagged 0, which is
                    // how onClick finds it to read the level back.
                    Text text = new Text(32.0f, 32.0f,
                            fontResource.getResource(),
                            String.valueOf(levelIndex),
                            mEngine.getVertexBufferObjectManager());
                    text.setTag(0);
                    sprite.attachChild(text);

                    if (GameManager.getInstance().isLevelLocked(levelIndex)) {
                        // The lock is centred on the selector and tagged 1.
                        Sprite lockSprite = new Sprite(sprite.getWidth()/2.0f,
                                sprite.getHeight()/2.0f, lockResource.getResource(),
                                mEngine.getVertexBufferObjectManager());
                        lockSprite.setTag(1);
                        sprite.attachChild(lockSprite);
                    }
                    else {
                        // For example, a rating of 3 gives a full star (1 point left), then a half
                        // star (0 left), then an empty star.
                        int rating = GameManager.getInstance().getBestRating(
                                levelIndex);

                        // Each full star takes two rating points, a half star one
                        int x = 17;
                        int y = 16;
                        // The three stars sit at local x 17, 33 and 49 with y 16, tagged 2, 3 and
                        // 4.
                        for (int star = 0, starTag = 2; star < 3; star++, starTag++, x += 16) {
                            ITextureRegion region;
                            if (rating >= 2) {
                                region = starResources.get(0).getResource();
                                rating = rating - 2;
                            } else if (rating == 1) {
                                region = starResources.get(1).getResource();
                                rating = rating - 1;
                            } else {
                                region = starResources.get(2).getResource();
                                rating = 0;
                            }

                            Sprite starSprite = new Sprite(x, y, region,
                                    mEngine.getVertexBufferObjectManager());
                            starSprite.setTag(starTag);
                            sprite.attachChild(starSprite);
                        }
                    }

                    // Registering the selector lets onAreaTouched record it when a press lands on
                    // it.
                    registerTouchArea(sprite);
                    
                    levelIndex++;
                    posX += MARGIN * 2 + SELECTOR_SIZE;
                }

                posY -= (MARGIN * 2 + SELECTOR_SIZE);
            }
        }
        
        // The sprites were placed from the original centre, so the camera is shifted by whole
        // pages to show mCurrentPage; page 2 with width 800 and centre 400 moves it to 1200. A
        // SmoothCamera is set directly so it jumps instead of gliding.
        if (camera instanceof SmoothCamera) {
            ((SmoothCamera)camera).setCenterDirect(mEngine.getCamera().getCenterX() + ((mCurrentPage-1) * mEngine.getCamera().getWidth()), mEngine.getCamera().getCenterY());
        }
        else {
            mEngine.getCamera().setCenter(mEngine.getCamera().getCenterX() + ((mCurrentPage-1) * mEngine.getCamera().getWidth()), mEngine.getCamera().getCenterY());
        }

        super.show();
    }

    @Override
    public void hide() {
        super.hide();

        // Disposes the background sprite, then each top level sprite together with the text, lock
        // and star children attached in show.
        mBgSprite.dispose();
        mBgSprite = null;

        // The child count is read once before the loop.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            IEntity entity = this.getChildByIndex(i);
            if (entity instanceof Sprite) {
                if (entity.getChildCount() > 0) {
                    for (int c = 0; c < entity.getChildCount(); c++) {
                        IEntity childEntity = entity.getChildByIndex(c);
                        childEntity.dispose();
                    }
                }
                entity.dispose();
            }
        }
    }

    @Override
    public boolean onBackKey() {
        // If the base scene does not handle the key, the menu scene is built and shown on the
        // update thread; true is returned in both cases, so the key is always consumed.
        boolean handled = super.onBackKey();
        if (!handled) {
            mEngine.runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    SceneDefReader reader = new SceneDefReader(mContext, "level/menu.xml");
                    SceneDef menuSceneDef = new SceneDef(mContext, reader);

                    SceneManager.getInstance().showScene(new MenuScene(mEngine, mContext, menuSceneDef));
                }
            });
        }
        return true;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
            ITouchArea pTouchArea, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
        // Only selector sprites are registered as touch areas, so the cast holds for every area
        // this listener receives.
        Sprite sprite = (Sprite) pTouchArea;

        if (pSceneTouchEvent.isActionDown()) {
            mTouchedSprite = sprite;
        }
        // Returning false lets the same event reach onSceneTouchEvent, which feeds the detectors.
        return false;
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector,
            int pPointerID, float pDistanceX, float pDistanceY) {
        mCenterX = mEngine.getCamera().getCenterX();
        mPrevCenterX = mCenterX - mEngine.getCamera().getWidth();
        mNextCenterX = mCenterX + mEngine.getCamera().getWidth();
        // With no horizontal movement yet, the direction defaults to toward the next page.
        mScrollDirection = -1;
    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID,
            float pDistanceX, float pDistanceY) {
        // Deltas below 1e-6 are ignored so the last real direction is kept. The direction still
        // updates when panning is blocked; leftward drags stop on the last page and rightward
        // drags stop on page 1.
        if (Math.abs(pDistanceX) >= 1e-6f) {
            mScrollDirection = (int) Math.signum(pDistanceX);
            if ((mScrollDirection >= 0)
                    || ((mScrollDirection < 0) && (mCurrentPage < mMaxPageCount))) {
                if ((mScrollDirection <= 0)
                        || ((mScrollDirection > 0) && (mCurrentPage != 1))) {
                    // The camera moves against the finger, so a leftward drag (negative delta)
                    // moves it right toward the next page.
                    mEngine.getCamera().offsetCenter(-pDistanceX, 0);
                }
            }
        }
    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector,
            int pPointerID, float pDistanceX, float pDistanceY) {
        float currCenterX = mEngine.getCamera().getCenterX();

        boolean moveCamera = true;

        // Movements of 0.1 or less snap nowhere and leave touches unblocked.
        if (Math.abs(currCenterX - mCenterX) <= 0.1f) {
            moveCamera = false;
        } else {
            float newCenterX;

            // The last drag direction decides the snap. With width 800 and start 400, a left drag
            // to 650 still moving left snaps to 1200 and advances the page, but if the final move
            // was rightward the camera returns to 400.
            if (mScrollDirection < 0) {
                if (currCenterX < mCenterX) {
                    newCenterX = mCenterX;
                } else {
                    newCenterX = mNextCenterX;
                    mCurrentPage++;
                }
            } else {
                if (currCenterX > mCenterX) {
                    newCenterX = mCenterX;
                } else {
                    newCenterX = mPrevCenterX;
                    mCurrentPage--;
                }
            }

            // mFinalCenterX records the target so onSceneTouchEvent can tell when a SmoothCamera
            // has arrived.
            mEngine.getCamera().setCenter(newCenterX,
                    mEngine.getCamera().getCenterY());
            mFinalCenterX = newCenterX;
        }

        mCameraMovementInProgress = moveCamera;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene,
            TouchEvent pSceneTouchEvent) {
        // Touches are ignored while the camera is still moving to its target page
        if (!mCameraMovementInProgress
                || !(Math.abs(mFinalCenterX
                        - mEngine.getCamera().getCenterX()) > 0.3f)) {
            // The flag is cleared once the camera has reached its target, so later touches skip
            // the distance check.
            mCameraMovementInProgress = false;
            mScrollDetector.onTouchEvent(pSceneTouchEvent);
            mClickDetector.onTouchEvent(pSceneTouchEvent);
        }
        // The selector touched belongs to this gesture only, clicked or not.
        if (pSceneTouchEvent.isActionUp()) {
            mTouchedSprite = null;
        }

        // Every scene touch is reported as handled.
        return true;
    }

    @Override
    public void onClick(ClickDetector pClickDetector, int pPointerID,
            float pSceneX, float pSceneY) {
        if (mTouchedSprite != null) {
            // The level comes from the number text tagged 0 on the pressed selector; for example a
            // text of "7" gives level 7.
            Text text = (Text) mTouchedSprite.getChildByTag(0);
            CharSequence txt=text.getText();
            int levelIndex = Integer.parseInt(String.valueOf(txt));

            // A locked level only plays the error sound and no scene change happens.
            if(GameManager.getInstance().isLevelLocked(levelIndex)) {
                // Each sound plays only when it is loaded and the game's volume is on.
                boolean playSound = mErrorSound.getResource().isLoaded() 
                		&& GameManager.getInstance().isVolumeOn();

                if (playSound) {
                    mErrorSound.getResource().play();
                }
            }
            else {
                boolean playSound = mClickSound.getResource().isLoaded()
                        && GameManager.getInstance().isVolumeOn();

                if (playSound) {
                    mClickSound.getResource().play();
                }

                // The level is stored in the GameManager, and the runnable reads it back from
                // there. Clearing the touched sprite stops the same selector from being clicked
                // again before the scene changes.
                GameManager.getInstance().setCurrentLevel(levelIndex);
                mTouchedSprite = null;
                mEngine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        int levelIndex = GameManager.getInstance().getCurrentLevel();
                        // The scene definition path is built from the level number, so level 7
                        // loads "level/7.xml".
                        SceneDefReader reader = new SceneDefReader(mContext, "level/"+levelIndex+".xml");
                        SceneDef levelSceneDef = new SceneDef(mContext, reader);
                        SceneManager.getInstance().showScene(new GameLevel(mEngine, mContext, levelSceneDef));
                    }
                });
            }
        }
    }
}
