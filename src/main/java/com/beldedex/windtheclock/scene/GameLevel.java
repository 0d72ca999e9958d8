/*
 * Runs one puzzle level as an engine scene. load() registers textures, fonts and sounds, builds
 * one ClockController per GraphicDef and a Background from a BitmapDef, and ends with onReset().
 * show() and hide() attach and detach the controllers, three buttons and the labels. Each touch on
 * a clock spends one move and pushes that controller on an undo stack; undo pops it and gives the
 * move back. A per-frame update handler acts only while the scene is shown: once every rotation
 * has finished, it fails the level when no moves remain, or, when all clocks are final, records
 * unlock and rating data in GameManager and moves to a success scene with a screen capture.
 */
package com.beldedex.windtheclock.scene;

import android.content.Context;
import android.graphics.Bitmap;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.ScreenGrabberFix;
import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.BaseScene;
import com.beldedex.gameengine.scene.descriptor.BitmapDef;
import com.beldedex.gameengine.scene.descriptor.GraphicDef;
import com.beldedex.gameengine.scene.descriptor.InstanceDef;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SoundDef;
import com.beldedex.gameengine.scene.manager.SceneManager;
import com.beldedex.windtheclock.GameManager;
import com.beldedex.windtheclock.element.Background;
import com.beldedex.windtheclock.element.ClockController;
import com.beldedex.windtheclock.layer.TimeoutLayer;

import java.util.Iterator;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;

public class GameLevel extends BaseScene implements
        IOnAreaTouchListener {

    /**
     * Background circles for the three buttons, added by showControls() in the order reset, menu,
     * undo; hideControls() disposes and clears them.
     */
    private Vector<Sprite> mIconBgSprite = new Vector<Sprite>();
    private Text mLevelLabel;
    private Text mMoveLabel;
    private Text mMoveCountLabel;
    private SceneDef mSceneDef;

    private int mFontId;
    private int mMoveCountFontId;
    private IResourceManager<Font> mFontResourceManager;

    private int mIconBgId;
    private Sprite mResetButton;
    private int mResetId;
    private Sprite mMenuButton;
    private int mMenuId;
    private Sprite mUndoButton;
    private int mUndoId;
    /**
     * Moves the player can still spend: set by onReset(), minus one per clock touch, plus one per
     * undo; at zero with unfinished clocks the level fails.
     */
    private int mMovesLeft;
    /**
     * Sum of the absolute move counts of all controllers, built in load(); both the move budget
     * and the rating thresholds are derived from it.
     */
    private int mIdealMoves;
    private Context mContext;
    private Background mBackground;

    private Vector<ClockController> mClockControllerList = new Vector<ClockController>();

    private int mClickSoundId;
    private int mErrorSoundId;

    private Resource<Sound> mClickSound;
    private Resource<Sound> mErrorSound;
    private IResourceManager<Sound> mSoundResourceMgr;

    private int mCameraClickSoundId;
    private Resource<Sound> mCameraClickSound;
    private ScreenGrabberFix mScreenGrabber;

    /**
     * Controllers in the order they were touched, so each undo reverts the most recent move;
     * onReset() empties it.
     */
    private Stack<ClockController> mUndoStack = new Stack<ClockController>();

    public GameLevel(Engine engine, Context context, SceneDef def)
    {
        super(engine);
        mSceneDef = def;
        mContext = context;
        mMovesLeft = 0;
        // Because the scene is its own listener, touches on every registered area, buttons and
        // clocks alike, arrive at onAreaTouched().
        setOnAreaTouchListener(this);
    }

    @Override
    public void load() {

        ResourceFactory fact = ResourceFactory.getInstance();
        IResourceAttribute resAttr;
        Vector<InstanceDef> elementList = mSceneDef.getSceneElements();

        /* load controls */
        mIdealMoves = 0;
        // The real move budget is not known until the loop below has summed mIdealMoves, so
        // onReset() at the end of load() sets it.
        mMovesLeft = 0;
        // The circle is registered at 40x40, larger than the 32x32 icons, so each icon sits inside
        // its circle.
        resAttr = fact.createSVGTextureResourceAttribute(mContext, 40, 40);
        mIconBgId = fact.getSVGTextureResourceManager().register("blank_circle_gamelevel.svg", resAttr);

        resAttr = fact.createSVGTextureResourceAttribute(mContext, 32, 32);
        mResetId = fact.getSVGTextureResourceManager().register("ic_refresh.svg", resAttr);

        resAttr = fact.createSVGTextureResourceAttribute(mContext, 32, 32);
        mMenuId = fact.getSVGTextureResourceManager().register("ic_list.svg", resAttr);

        resAttr = fact.createSVGTextureResourceAttribute(mContext, 32, 32);
        mUndoId = fact.getSVGTextureResourceManager().register("ic_undo.svg", resAttr);

        mFontResourceManager = fact.getFontResourceManager();
        resAttr = fact.createFontResourceAttribute(mContext, 32, Color.WHITE);
        mFontId = mFontResourceManager.register("GravitasOne/GravitasOne.ttf", resAttr);

        resAttr = fact.createFontResourceAttribute(mContext, 20, Color.WHITE);
        mMoveCountFontId = mFontResourceManager.register("GravitasOne-20/GravitasOne.ttf", resAttr);

        // Both fonts are registered before this reload so that show() can fetch them with
        // getResource().
        mFontResourceManager.reload();

        for (InstanceDef def : elementList){

            if(def instanceof GraphicDef){
                ClockController clkController = new ClockController(mEngine, mContext, this, (GraphicDef)def);
                clkController.load();
                // abs adds a negative count by its size, e.g. counts 3, -2 and 1 give mIdealMoves
                // 6.
                mIdealMoves += Math.abs(clkController.getMoveCount());
                mClockControllerList.add(clkController);
            } else if(def instanceof SoundDef){

            } else if(def instanceof BitmapDef){
                // A later BitmapDef replaces an earlier one; show() and unLoad() use mBackground
                // without a null check, so the definition is expected to hold one.
                mBackground = new Background(mContext, (BitmapDef)def,
                        ((BitmapDef)def).getX(), ((BitmapDef)def).getY(),
                        mEngine.getVertexBufferObjectManager());
            }

        }

        /* load sound */
        mSoundResourceMgr = fact.getSoundResourceManager();

        resAttr = fact.createSoundResourceAttribute(mContext);
        mClickSoundId = mSoundResourceMgr.register("click.ogg", resAttr);

        resAttr = fact.createSoundResourceAttribute(mContext);
        mCameraClickSoundId = mSoundResourceMgr.register("camera_click.wav", resAttr);

        resAttr = fact.createSoundResourceAttribute(mContext);
        mErrorSoundId = mSoundResourceMgr.register("error.wav", resAttr);

        // Sounds are reloaded before the handles below are fetched; playback still checks
        // isLoaded() each time.
        mSoundResourceMgr.reload();

        mClickSound = mSoundResourceMgr.getResource(mClickSoundId);
        mErrorSound = mSoundResourceMgr.getResource(mErrorSoundId);
        mCameraClickSound = mSoundResourceMgr.getResource(mCameraClickSoundId);

        /* register loop update handler */
        registerUpdateHandler(new IUpdateHandler() {

            private boolean mLevelCompleted = false;
            // -1 never equals a move count, so the first frame handled while the scene is shown
            // always refreshes the label.
            private int mLastMoveCount = -1;
            private boolean mLevelFailed = false;

            @Override
            public void onUpdate(float pSecondsElapsed) {

                // mShown comes from BaseScene; after completion or failure the handler stays idle
                // until reset() clears the flags.
                if(!mShown || mLevelCompleted || mLevelFailed) return;

                if(mLastMoveCount != mMovesLeft){
                    updateMoveCountLabel();
                    mLastMoveCount = mMovesLeft;
                }

                /* don't do anything during rotation */
                for(ClockController clkCtrl : mClockControllerList){
                    // Judging mid-rotation would read clocks that have not reached their new
                    // position yet.
                    if(!clkCtrl.isRotationCompleted())
                        return;
                }

                boolean reachedFinalState = true;
                for(ClockController clkCtrl : mClockControllerList){
                    if(!clkCtrl.hasReachedFinal()){
                        reachedFinalState = false;
                        break;
                    }
                }

                if(!reachedFinalState){
                    // The check waits until rotations end, so a clock reaching final on the last
                    // allowed move still counts as success rather than failure.
                    if(mMovesLeft  == 0) {
                        mLevelFailed = true;
                        SceneManager.getInstance().showLayer(new TimeoutLayer(mContext, mEngine), false, true, true);
                    }
                } else {
                    mLevelCompleted = true;
                    final int level = GameManager.getInstance().getCurrentLevel();
                    // Unlocks the next level before the rating is stored, whether or not the
                    // rating improves.
                    GameManager.getInstance().setUnlockedLevel(level + 1);
                    // With mIdealMoves 10 the budget is 16; finishing with 4 left means 12 used,
                    // which computeRating turns into 5.
                    final int rating = computeRating(computeInitialMovesLeft() - mMovesLeft, mIdealMoves);
                    if(rating > GameManager.getInstance().getBestRating(level)){
                        GameManager.getInstance().setBestRating(level, rating);
                    }

                    final CroppedResolutionPolicy cropResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
                    final int surfaceW = mEngine.getSurfaceWidth();
                    final int surfaceH = mEngine.getSurfaceHeight();

                    // Controls go before the grab so the buttons and circles are not in the image;
                    // hideControls() tolerates the second call from hide().
                    hideControls();

                    if (mCameraClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
                        mCameraClickSound.getResource().play();
                    }
                    mScreenGrabber = new ScreenGrabberFix();
                    attachChild(mScreenGrabber);
                    // The capture skips the crop margins on each side, e.g. surface width 1080
                    // with margin 60 grabs x 60, width 960.
                    mScreenGrabber.grab((int)cropResPolicy.getSurfaceHorizontalMargin(),
                            (int)cropResPolicy.getSurfaceVerticalMargin(),
                            surfaceW-(int)cropResPolicy.getSurfaceHorizontalMargin()*2,
                            surfaceH-(int)cropResPolicy.getSurfaceVerticalMargin()*2,
                            new ScreenGrabber.IScreenGrabberCallback() {

                        @Override
                        public void onScreenGrabbed(Bitmap pBitmap) {
                            detachChild(mScreenGrabber);
                            mScreenGrabber.dispose();
                            BaseScene s = new LevelSuccessScene(mContext, mEngine, rating, pBitmap);
                            // The bitmap is recycled as soon as the constructor returns, so
                            // LevelSuccessScene has to take what it needs from it during
                            // construction.
                            pBitmap.recycle();
                            SceneManager.getInstance().showScene(s);
                        }

                        @Override
                        public void onScreenGrabFailed(Exception pException) {
                            // On failure the success scene is still shown, with no image.
                            BaseScene s = new LevelSuccessScene(mContext, mEngine, rating, null);
                            SceneManager.getInstance().showScene(s);
                        }
                    });
                }
            }

            @Override
            public void reset() {
                mLevelCompleted = false;
                mLevelFailed = false;
                // Sets the last seen count to the current value, so the label is refreshed on the
                // next change of mMovesLeft, not on the next frame.
                mLastMoveCount = mMovesLeft;
            }});

        // Sets the move budget, empties the undo stack and resets each controller now that
        // mIdealMoves is final.
        onReset();

    }

    @Override
    public void unLoad() {

        // unLoad() releases what load() registered: sounds, then controllers, the background, SVG
        // textures and fonts.
        mSoundResourceMgr.unRegister(mClickSoundId);
        mSoundResourceMgr.unRegister(mErrorSoundId);
        mSoundResourceMgr.unRegister(mCameraClickSoundId);

        Iterator<ClockController> iter =  mClockControllerList.iterator();
        while(iter.hasNext()){
            ClockController clkController = iter.next();
            clkController.unload();
        }

        mBackground.dispose();

        ResourceFactory fact = ResourceFactory.getInstance();

        fact.getSVGTextureResourceManager().unRegister(mUndoId);
        fact.getSVGTextureResourceManager().unRegister(mResetId);
        fact.getSVGTextureResourceManager().unRegister(mMenuId);
        fact.getSVGTextureResourceManager().unRegister(mIconBgId);

        mFontResourceManager.unRegister(mFontId);
        mFontResourceManager.unRegister(mMoveCountFontId);
    }

    @Override
    public void show() {

        /* background */
        setBackground(new SpriteBackground(mBackground.getBackgroundSprite()));

        // Controllers are shown in list order, while touch areas are registered in reverse, the
        // same reverse order in which hide() unregisters them.
        ListIterator<ClockController> iter = mClockControllerList.listIterator();
        while(iter.hasNext()){
            ClockController clkController = iter.next();
            clkController.show();
        }

        iter =  mClockControllerList.listIterator(mClockControllerList.size());
        while(iter.hasPrevious()){
            ClockController clkController = iter.previous();
            clkController.registerTouchArea();
        }

        showControls();

        CroppedResolutionPolicy cropResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();
        Resource<Font> fontRes = mFontResourceManager.getResource(mFontId);
        final int level = GameManager.getInstance().getCurrentLevel();
        String text = "Level " +  String.valueOf(level);
        // Level number comes from GameManager, not from the scene definition.
        mLevelLabel = new Text(mEngine.getCamera().getCenterX(),
                cropResPolicy.getVerticalMargin() + 32, fontRes.getResource(),
                text, mEngine.getVertexBufferObjectManager());
        attachChild(mLevelLabel);

        fontRes = mFontResourceManager.getResource(mMoveCountFontId);
        text = "Moves :  ";
        mMoveLabel = new Text(cropResPolicy.getHorizontalMargin() + 16 + 32 + 16,
                mEngine.getCamera().getHeight() - cropResPolicy.getVerticalMargin() - 32,
                fontRes.getResource(), text, mEngine.getVertexBufferObjectManager());
        attachChild(mMoveLabel);

        // Placed 16 units past the right half-width of mMoveLabel; the two-space text sets the
        // initial content, which updateMoveCountLabel() fills just below.
        mMoveCountLabel = new Text(mMoveLabel.getX() + mMoveLabel.getWidth()/2 + 16,
                mMoveLabel.getY(), fontRes.getResource(),
                "  ", mEngine.getVertexBufferObjectManager());
        attachChild(mMoveCountLabel);

        updateMoveCountLabel();

        // BaseScene.show() runs last, after everything it may display is attached.
        super.show();

    }

    private void updateMoveCountLabel(){
        // %02d pads to two digits, e.g. 7 becomes "07"; the null check covers calls before show()
        // has created the label.
        String t = String.format("%02d", mMovesLeft);
        if(mMoveCountLabel != null){
        	mMoveCountLabel.setText(t);
        }
    }

    @Override
    public void hide() {

        // Teardown mirrors show(): touch areas first, so no touch reaches a controller that is
        // being hidden.
        super.hide();

        ListIterator<ClockController> iter =  mClockControllerList.listIterator(mClockControllerList.size());
        while(iter.hasPrevious()){
            ClockController clkController = iter.previous();
            clkController.unregisterTouchArea();
        }

        iter = mClockControllerList.listIterator();
        while(iter.hasNext()){
            ClockController clkController = iter.next();
            clkController.hide();
        }

        hideControls();

        // Only mMoveLabel is set to null; the other two labels are detached and replaced by new
        // ones on the next show().
        if(mMoveLabel != null){
            detachChild(mMoveLabel);
            mMoveLabel = null;
        }

        if(mLevelLabel != null){
            detachChild(mLevelLabel);
        }

        if(mMoveCountLabel != null){
            detachChild(mMoveCountLabel);
        }

    }

    @Override
    public boolean onBackKey() {

        // When BaseScene does not handle the key, the scene switch is posted to the update thread
        // rather than done during key handling.
        if(!super.onBackKey()){
            if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
                mClickSound.getResource().play();
            }
            mEngine.runOnUpdateThread(new Runnable(){

                @Override
                public void run() {
                    SceneManager.getInstance().showScene(
                            new LevelSelectorScene(mEngine, mContext, GameManager.getInstance().getMaxLevel(),
                                    GameManager.getInstance().getCurrentLevel()));
                }
            });
        }

        // The key is reported as handled in both branches.
        return true;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
         ITouchArea pTouchArea, float pTouchAreaLocalX,
         float pTouchAreaLocalY) {

        boolean result = false;

        // Only the down action is acted on; moves and up actions return false.
        if(pSceneTouchEvent.isActionDown()){

            if(pTouchArea == mUndoButton){

                /* check if all rotation are completed first */
                for(ClockController clkController:mClockControllerList){
                    // A button pressed during a rotation is ignored and the touch is not consumed.
                    if(!clkController.isRotationCompleted()) return false;
                }

                if(!mUndoStack.empty()){
                    if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()) {
                        mClickSound.getResource().play();
                    }
                    // Undo reverts the last touched controller and refunds the move it cost; an
                    // empty stack plays the error sound instead.
                    ClockController c = mUndoStack.pop();
                    c.undo();
                    mMovesLeft++;
                } else {
                    if(mErrorSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()){
                        mErrorSound.getResource().play();
                    }
                }

                // Returns true in both branches, so the touch is consumed even when there is
                // nothing to undo.
                return true;

            } else if(pTouchArea == mResetButton){

                /* check if all rotation are completed first */
                for(ClockController clkController:mClockControllerList){
                    if(!clkController.isRotationCompleted()) return false;
                }

                if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()){
                    mClickSound.getResource().play();
                }
                // Reset restores the full budget and drops the undo history along with the clock
                // states.
                onReset();

                return true;

            } else if(pTouchArea == mMenuButton){

                /* check if all rotation are completed first */
                for(ClockController clkController:mClockControllerList){
                    if(!clkController.isRotationCompleted()) return false;
                }

                if (mClickSound.getResource().isLoaded() && GameManager.getInstance().isVolumeOn()){
                    mClickSound.getResource().play();
                }
                // Unlike onBackKey(), the menu button uses deferShowScene to leave for the level
                // selector.
                SceneManager.getInstance().deferShowScene(
                        new LevelSelectorScene(mEngine, mContext, GameManager.getInstance().getMaxLevel(),
                                GameManager.getInstance().getCurrentLevel()));

                return true;

            } else {

                // Any other touch area is cast to Sprite; only sprites whose user data is a
                // ClockController count as moves.
                Object obj = ((Sprite)pTouchArea).getUserData();

                if(obj instanceof ClockController){
                    ClockController controller = (ClockController)obj;

                    /* check if all rotation are completed first */
                    for(ClockController clkController:mClockControllerList){
                        if(!clkController.isRotationCompleted()) return false;
                    }

                    // With no move left, the touch waits for the update handler to fail the level.
                    if(mMovesLeft == 0) return false;

                    // The move is spent and recorded before the controller handles the touch, and
                    // the touch result is what this method returns.
                    mMovesLeft--;
                    mUndoStack.push(controller);
                    result = controller.onTouched(pSceneTouchEvent, pTouchArea,
                            pTouchAreaLocalX, pTouchAreaLocalY);
                }
            }


        }

        return result;
    }

    /**
     * Rates from 6 down to 1 by how far movesUsed exceeds idealMoves, each band widening by
     * ceil(10% of mIdealMoves); with 10 ideal moves, 11 used gives 6, 12 gives 5, 15 gives 2 and
     * 16 gives 1.
     */
    private int computeRating(int movesUsed, int idealMoves) {

        int levelRating = 1;

        // Margins round up, so a small level still allows extra moves, e.g. mIdealMoves 3 gives
        // ceil(0.3) = 1 for the top band.
        if(movesUsed <= (idealMoves + (int)Math.ceil(mIdealMoves * 0.1f)))
            levelRating = 6;
        else if (movesUsed <= (idealMoves + (int) Math.ceil(mIdealMoves * 0.2f)))
            levelRating = 5;
        else if (movesUsed <= (idealMoves + (int) Math.ceil(mIdealMoves * 0.3f)))
            levelRating = 4;
        else if (movesUsed <= (idealMoves + (int) Math.ceil(mIdealMoves * 0.4f)))
            levelRating = 3;
        else if (movesUsed <= (idealMoves + (int) Math.ceil(mIdealMoves * 0.5f)))
            levelRating = 2;

        return levelRating;
    }

    public void onReset() {

        // Called at the end of load() and from the reset button; every move and undo is counted
        // from this value.
        mMovesLeft = computeInitialMovesLeft();
        mUndoStack.clear();

        Iterator<ClockController> iterator = mClockControllerList.iterator();
        while (iterator.hasNext()) {
            ClockController clkCtrl = iterator.next();
            clkCtrl.reset();
        }

    }

    private int computeInitialMovesLeft() {
        // Allows 60% more than the ideal, rounded up, e.g. 10 gives 16 and 3 gives 5.
        return mIdealMoves + (int) Math.ceil(mIdealMoves * 0.6f);
    }

    /**
     * Every step is guarded, so a second call, as from hide() after completion, finds nothing left
     * and does nothing.
     */
    private void hideControls() {

        if (mIconBgSprite.size() > 0) {
            for(int i=0;i<mIconBgSprite.size();i++) {
                detachChild(mIconBgSprite.get(i));
                mIconBgSprite.get(i).dispose();
            }
            mIconBgSprite.clear();
        }

        if (mUndoButton != null) {
            unregisterTouchArea(mUndoButton);
            detachChild(mUndoButton);
            mUndoButton = null;
        }

        if (mResetButton != null) {
            unregisterTouchArea(mResetButton);
            detachChild(mResetButton);
            mResetButton = null;
        }

        if (mMenuButton != null) {
            unregisterTouchArea(mMenuButton);
            detachChild(mMenuButton);
            mMenuButton = null;
        }

    }

    private void showControls() {

        // The margins place the controls inside the cropped visible area rather than at the raw
        // camera edges.
        CroppedResolutionPolicy cropResPolicy = (CroppedResolutionPolicy)mEngine.getEngineOptions().getResolutionPolicy();

        ResourceFactory fact = ResourceFactory.getInstance();
        int startX = 0;

        // Three circles are created at x 0 and moved below under their buttons; showControls()
        // indexes them as reset, menu, undo.
        for (int i=0;i<3;i++) {

            Resource<ITextureRegion> resource = fact.getSVGTextureResourceManager().getResource(mIconBgId);

            Sprite s = new Sprite(startX, cropResPolicy.getVerticalMargin() + 32,
                    resource.getResource(), mEngine.getVertexBufferObjectManager());

            attachChild(s);

            mIconBgSprite.add(s);
        }

        Resource<ITextureRegion> resource = fact.getSVGTextureResourceManager().getResource(mResetId);

        mResetButton = new Sprite(cropResPolicy.getHorizontalMargin() + 32,
                cropResPolicy.getVerticalMargin() + 32, resource.getResource(),
                mEngine.getVertexBufferObjectManager());

        mIconBgSprite.get(0).setX(mResetButton.getX());
        attachChild(mResetButton);
        registerTouchArea(mResetButton);

        resource = fact.getSVGTextureResourceManager().getResource(mMenuId);

        // The menu button sits 48 units past the right half-width of the reset button, e.g. margin
        // + 32 + 16 + 48 = margin + 96 for a 32-wide icon.
        mMenuButton = new Sprite(mResetButton.getX() + mResetButton.getWidth() / 2 + 48,
                mResetButton.getY(), resource.getResource(), mEngine.getVertexBufferObjectManager());

        // This circle alone is shifted 3 units to the right of its button.
        mIconBgSprite.get(1).setX(mMenuButton.getX() + 3);
        attachChild(mMenuButton);
        registerTouchArea(mMenuButton);

        resource = fact.getSVGTextureResourceManager().getResource(mUndoId);

        // The undo button is placed 32 units in from the right margin, mirroring the reset
        // button's offset from the left margin.
        mUndoButton = new Sprite(mEngine.getCamera().getWidth() - cropResPolicy.getHorizontalMargin() - 32,
                cropResPolicy.getVerticalMargin() + 32, resource.getResource(),
                mEngine.getVertexBufferObjectManager());

        mIconBgSprite.get(2).setX(mUndoButton.getX());
        attachChild(mUndoButton);
        registerTouchArea(mUndoButton);

    }

}
