/*
 * Builds a vertically scrolling credits screen out of stacked text items. load registers four
 * sizes of one font and a background SVG, and unLoad releases them by the ids that register
 * returned. show sets a still background and then calls showCredits, which lays the text out from
 * top to bottom through the add helpers. Each helper places one Text at a shared Y cursor and
 * moves the cursor down by that text's height, and the cursor's values before and after the layout
 * become the scroll limits. The back key switches to the menu scene on the engine's update thread.
 */
package com.beldedex.windtheclock.scene;

import android.content.Context;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.resource.Resource;
import com.beldedex.gameengine.resource.ResourceFactory;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;
import com.beldedex.gameengine.scene.VerticalScrollableScene;
import com.beldedex.gameengine.scene.descriptor.SceneDef;
import com.beldedex.gameengine.scene.descriptor.SceneDefReader;
import com.beldedex.gameengine.scene.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public class ScrollableCreditsScene extends VerticalScrollableScene {

    private Sprite mBackgroundSprite;
    private IResourceManager<Font> mFontResourceManager;
    private IResourceManager<ITextureRegion> mSVGResourceManager;
    /**
     * Ids returned by register. show and the add helpers use them to look up the loaded resources,
     * and unLoad uses them to release those resources.
     */
    private int mLargeFontId;
    private int mMediumFontId;
    private int mSmallFontId;
    private int mVerySmallFontId;
    private int mBackgroundId;

    private final String CREDIT_TITLE = "CREDITS";

    /**
     * Leading and trailing newlines in these strings act as vertical spacing. Each string becomes
     * a single Text, and that Text's height counts its blank lines.
     */
    private final String CREDIT_BODY =  "\nSpecial thanks to the developers and designers of the \n" +
            "following third-party free softwares and assets which \n" +
            "are used in the development of this game.\n\n";

    private final String SOFTWARE_HEADING =  "Softwares";

    private final String ANDROID_STUDIO_BODY =  "\nAndroid Studio";
    private final String ANDROID_STUDIO_URL =   "(https://developer.android.com/studio/index.html)\n";

    private final String INKSCAPE_BODY = "Inkscape";
    private final String INKSCAPE_URL =  "(https://inkscape.org/en/)\n\n";


    private final String LIBRARY_HEADING = "Third party libraries";

    private final String LIBRARY_BODY = "\nAndEngine";
    private final String ANDENGINE_URL = "(https://github.com/sample-dev/AndEngine/tree/GLES2-AnchorCenter\n" +
            " Apache License 2.0: http://www.apache.org/licenses/LICENSE-2.0.txt)\n\n";



    private final String GRAPHIC_HEADING = "Graphics";

    private final String GRAPHICS_URL_NO_MODIFY = "\nhttps://pixabay.com/en/elf-elvan-vector-christmas-holiday-1087758/\n\n" +
            "https://pixabay.com/en/holidays-christmas-elf-gnome-1062228/";

    private final String GRAPHICS_URL_WITH_MODIFY = "\nhttps://pixabay.com/en/forest-trees-landscape-snow-winter-160954/ (*)\n\n" +
            "https://pixabay.com/en/landscape-scenery-snow-snowman-1297082/ (*)\n\n" +
            "https://pixabay.com/en/santa-claus-christmas-reindeer-31665/ (*)\n\n" +
            "https://design.google.com/icons/ \n\n";



    private final String AUDIO_HEADING =  "Audios\n";
    private final String AUDIO_URL_CC_WITH_MODIFY  = "https://www.freesound.org/people/sounduser1/sounds/243610/ (*)\n";
    private final String AUDIO_URL_CC_NO_MODIFY  = "http://freesound.org/people/sounduser2/sounds/126426/\n\n" +
            "http://freesound.org/people/sounduser3/sounds/66079/\n\n" +
            "https://www.freesound.org/people/sounduser4/sounds/51360/\n";

    private final String AUDIO_URL_CC0_NO_MODIFY  = "http://freesound.org/people/sounduser5/sounds/220212/\n\n" +
            "http://freesound.org/people/sounduser6/sounds/268108/ (*)\n\n";

    /**
     * The sentence carries on in AUDIO_LICENSE_URL, which showCredits adds straight below it in
     * the smaller URL font.
     */
    private final String AUDIO_LICENSE = "Note: The first 4 audio files provided above are \n" +
            "used under the license available in ";
    private final String AUDIO_LICENSE_URL =  "http://creativecommons.org/licenses/by/3.0/\n\n";


    private final String FONT_HEADING = "Fonts";

    private final String CHUNKFIVE_BODY =       "\nChunkFive";
    private final String CHUNKFIVE_URL =        "(https://www.fontsquirrel.com/fonts/ChunkFive)\n";

    private final String GRAVITASONE_BODY =     "\nGravitas One";
    private final String GRAVITASONE_URL =      "(https://www.fontsquirrel.com/fonts/gravitas-one)\n";

    private final String ARCHITECTDAUGHTER_BODY =     "\nArchitects Daughter";
    private final String ARCHITECTDAUGHTER_URL =      "(https://www.fontsquirrel.com/fonts/architects-daughter)";


    private final String CHANGE_NOTICE =  "\n\nNote: Modified versions of the assets marked with (*) \n" +
                                          "are used in this game.";






    /**
     * The Y cursor for the next text item, shared by the constructor, show and the add helpers. It
     * starts near the top of the camera and only ever decreases, so smaller values lie further
     * down the credits.
     */
    private int mCurrentTextYPos;

    public ScrollableCreditsScene(Context context, Engine engine) {
        super(context, engine);

        CroppedResolutionPolicy policy = (CroppedResolutionPolicy) mEngine.getEngineOptions().getResolutionPolicy();
        // The cursor starts one vertical margin below the camera's top edge. For example, a camera
        // height of 480 and a margin of 20 give a start of 460.
        mCurrentTextYPos = (int)(mCamera.getHeight() - policy.getVerticalMargin());
    }

    @Override
    public void load () {
        ResourceFactory resourceFactory = ResourceFactory.getInstance();
        mFontResourceManager = resourceFactory.getFontResourceManager();
        // Four sizes of the same typeface are registered: 48 for the title, 36 for section
        // headings, 20 for body text and 16 for URLs. Each size is registered under its own path
        // and id.
        IResourceAttribute attr = resourceFactory.createFontResourceAttribute(mContext, 48, Color.WHITE);
        mLargeFontId = mFontResourceManager.register("Chunkfive-48/Chunkfive.otf", attr);

        attr = resourceFactory.createFontResourceAttribute(mContext, 36, Color.WHITE);
        mMediumFontId = mFontResourceManager.register("Chunkfive-36/Chunkfive.otf", attr);

        attr = resourceFactory.createFontResourceAttribute(mContext, 20, Color.WHITE);
        mSmallFontId = mFontResourceManager.register("Chunkfive-20/Chunkfive.otf", attr);

        attr = resourceFactory.createFontResourceAttribute(mContext, 16, Color.WHITE);
        mVerySmallFontId = mFontResourceManager.register("Chunkfive-16/Chunkfive.otf", attr);
        // reload is called after the registrations in each group, and before show asks the
        // managers for these resources.
        mFontResourceManager.reload();

        mSVGResourceManager      = resourceFactory.getSVGTextureResourceManager();
        // The background SVG is registered for an 800 by 480 texture.
        attr = resourceFactory.createSVGTextureResourceAttribute(mContext,800,480);
        mBackgroundId = mSVGResourceManager.register("credits_background.svg", attr);
        mSVGResourceManager.reload();
    }

    @Override
    public void unLoad () {
        mSVGResourceManager.unRegister(mBackgroundId);

        mFontResourceManager.unRegister(mLargeFontId);

        mFontResourceManager.unRegister(mMediumFontId);

        mFontResourceManager.unRegister(mSmallFontId);

        mFontResourceManager.unRegister(mVerySmallFontId);
    }

    @Override
    public void show () {
        // A plain background is set first and is then replaced by the parallax background below.
        Background bg = new Background(1, 1, 1);
        setBackground(bg);


        AutoParallaxBackground autobg = new AutoParallaxBackground(0, 0, 0, 0);
        Resource<ITextureRegion> textureResource = mSVGResourceManager.getResource(mBackgroundId);
        mBackgroundSprite = new Sprite(mCamera.getCenterX(), mCamera.getCenterY(),
                textureResource.getResource(), mEngine.getVertexBufferObjectManager());
        // A zero parallax factor, together with the zero change rate given to
        // AutoParallaxBackground, keeps the sprite fixed at the camera centre.
        ParallaxBackground.ParallaxEntity p = new ParallaxBackground.ParallaxEntity(0.0f, mBackgroundSprite);
        autobg.attachParallaxEntity(p);
        setBackground(autobg);


        // The cursor before layout marks the top of the first item and the cursor after layout
        // marks the bottom of the last one. These two values are passed to setLimit as the scroll
        // range. For example, a start of 460 and 1900 pixels of text give limits of -1440 and 460.
        float bottomLimit = mCurrentTextYPos;
        showCredits();
        float topLimit = mCurrentTextYPos;

        setLimit(topLimit, bottomLimit);
        // super.show runs only after the children and the scroll limits are in place.
        super.show();
    }

    @Override
    public void hide () {
        mBackgroundSprite.dispose();
        mBackgroundSprite = null;

        // The child count is read once before the loop, and each child is disposed in turn after
        // the background sprite.
        int childCount = getChildCount();
        for(int i=0; i<childCount; i++)
        {
            IEntity entity = getChildByIndex(i);
            entity.dispose();
        }

        super.hide();
    }

    @Override
    public void onClick (ClickDetector pClickDetector, int pPointerID, float pSceneX, float pSceneY) {

    }

    @Override
    public boolean onBackKey () {
        // Building the menu scene from its XML descriptor and showing it are queued on the update
        // thread. onBackKey therefore returns true right away, before the switch has happened.
        mEngine.runOnUpdateThread(new Runnable() {

            @Override
            public void run () {
                // Allocate a menu scene
                SceneDefReader reader = new SceneDefReader(mContext,
                        "level/menu.xml");
                SceneDef desc = new SceneDef(mContext, reader);

                MenuScene menuScene = new MenuScene(mEngine, mContext, desc);
                SceneManager.getInstance().showScene(menuScene);
            }
        });
        return true;
    }

    /**
     * Adds a title line in the 48-size font at the cursor. The text is positioned half its own
     * height below the cursor, and the cursor then drops by the full height. For example, with the
     * cursor at 440 and a text height of 60, the text goes at 410 and the cursor moves to 380.
     */
    private void addHeading1(String heading1, int leftMarginX)
    {
        Resource<Font> fontResource = mFontResourceManager.getResource(mLargeFontId);
        // Centre alignment centres each line of a multi-line string within the Text, so the
        // embedded newlines still produce a centred block.
        Text text = new Text(0, 0, fontResource.getResource(), heading1, new TextOptions(HorizontalAlign.CENTER),
                mEngine.getVertexBufferObjectManager());

        text.setPosition(leftMarginX, mCurrentTextYPos - text.getHeight()/2);
        attachChild(text);

        mCurrentTextYPos -= text.getHeight();
    }

    /**
     * Same placement as addHeading1, but uses the 36-size font for section headings.
     */
    private void addHeading2(String heading2, int leftMarginX)
    {
        Resource<Font> fontResource = mFontResourceManager.getResource(mMediumFontId);
        Text text = new Text(0, 0, fontResource.getResource(), heading2, new TextOptions(HorizontalAlign.CENTER),
                mEngine.getVertexBufferObjectManager());

        text.setPosition(leftMarginX, mCurrentTextYPos - text.getHeight()/2);
        attachChild(text);

        mCurrentTextYPos -= text.getHeight();
    }

    /**
     * Same placement as addHeading1, but uses the 20-size font for body text.
     */
    private void addBody(String body, int leftMarginX)
    {
        Resource<Font> fontResource = mFontResourceManager.getResource(mSmallFontId);
        Text text = new Text(0, 0, fontResource.getResource(), body, new TextOptions(HorizontalAlign.CENTER),
                mEngine.getVertexBufferObjectManager());

        text.setPosition(leftMarginX, mCurrentTextYPos - text.getHeight()/2);
        attachChild(text);

        mCurrentTextYPos -= text.getHeight();
    }

    /**
     * Same placement as addHeading1, but uses the smallest, 16-size font for links and licence
     * lines.
     */
    private void addURL(String body, int leftMarginX)
    {
        Resource<Font> fontResource = mFontResourceManager.getResource(mVerySmallFontId);
        Text text = new Text(0, 0, fontResource.getResource(), body, new TextOptions(HorizontalAlign.CENTER),
                mEngine.getVertexBufferObjectManager());

        text.setPosition(leftMarginX, mCurrentTextYPos - text.getHeight()/2);
        attachChild(text);

        mCurrentTextYPos -= text.getHeight();
    }

    /**
     * The order of the calls sets the top-to-bottom order on screen, because each call moves the
     * shared cursor down. Every item is placed at half the camera width.
     */
    private void showCredits(){
        // A body-sized newline leaves blank space above the title. The matching call at the end
        // leaves space below the last notice, and that space also counts toward the scroll limit.
        addBody("\n", (int)mCamera.getWidth()/2);

        addHeading1(CREDIT_TITLE, (int)mCamera.getWidth()/2);

        addBody(CREDIT_BODY, (int)mCamera.getWidth()/2);

        addHeading2(SOFTWARE_HEADING, (int)mCamera.getWidth()/2);

        addBody(ANDROID_STUDIO_BODY, (int)mCamera.getWidth()/2);
        addURL(ANDROID_STUDIO_URL, (int)mCamera.getWidth()/2);

        addBody(INKSCAPE_BODY, (int)mCamera.getWidth()/2);
        addURL(INKSCAPE_URL, (int)mCamera.getWidth()/2);

        addHeading2(LIBRARY_HEADING, (int)mCamera.getWidth()/2);

        addBody(LIBRARY_BODY, (int)mCamera.getWidth()/2);
        addURL(ANDENGINE_URL, (int)mCamera.getWidth()/2);


        addHeading2(GRAPHIC_HEADING, (int)mCamera.getWidth()/2);

        addURL(GRAPHICS_URL_NO_MODIFY, (int)mCamera.getWidth()/2);

        addURL(GRAPHICS_URL_WITH_MODIFY, (int)mCamera.getWidth()/2);


        addHeading2(AUDIO_HEADING, (int)mCamera.getWidth()/2);

        addURL(AUDIO_URL_CC_WITH_MODIFY, (int)mCamera.getWidth()/2);
        addURL(AUDIO_URL_CC_NO_MODIFY, (int)mCamera.getWidth()/2);
        addURL(AUDIO_URL_CC0_NO_MODIFY, (int)mCamera.getWidth()/2);

        addBody(AUDIO_LICENSE, (int)mCamera.getWidth()/2);
        addURL(AUDIO_LICENSE_URL, (int)mCamera.getWidth()/2);


        addHeading2(FONT_HEADING, (int)mCamera.getWidth()/2);

        addBody(CHUNKFIVE_BODY, (int)mCamera.getWidth()/2);
        addURL(CHUNKFIVE_URL, (int)mCamera.getWidth()/2);

        addBody(GRAVITASONE_BODY, (int)mCamera.getWidth()/2);
        addURL(GRAVITASONE_URL, (int)mCamera.getWidth()/2);

        addBody(ARCHITECTDAUGHTER_BODY, (int)mCamera.getWidth()/2);
        addURL(ARCHITECTDAUGHTER_URL, (int)mCamera.getWidth()/2);

        addBody(CHANGE_NOTICE, (int)mCamera.getWidth()/2);

        addBody("\n", (int)mCamera.getWidth()/2);

    }
}
