/*
 * Drives ResourceFactory's managers for sounds, music, fonts, SVG and bitmap textures through
 * register, reload and unRegister, and checks ids, reference counts and what ends up loaded or
 * freed. The factory is a singleton, so each test disposes it, configures it with a fresh 800x480
 * engine and asset folders, and disposes it again afterwards. Results are read through
 * getResource(id).getResource().
 */
package com.beldedex.gameengine.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.beldedex.gameengine.CroppedResolutionPolicy;
import com.beldedex.gameengine.resource.attribute.IResourceAttribute;
import com.beldedex.gameengine.resource.manager.IResourceManager;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceFactoryTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final ResourceFactory mFactory = ResourceFactory.getInstance();

    @Before
    public void configure() {
        // Clears whatever an earlier test left in the shared instance before it is configured
        // again.
        mFactory.dispose();
        Engine engine = new Engine(new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
                new CroppedResolutionPolicy(800, 480), new Camera(0, 0, 800, 480)));
        mFactory.configure(engine, "gfx/", "gfx/", "font/", "sound/", "sound/");
    }

    @After
    public void dispose() {
        mFactory.dispose();
    }

    @Test
    public void oneIdANameCountedReferencesAndReloadLoadsOnlyWhatIsMissingAndFreesWhatNoOneHolds() {
        IResourceManager<Sound> sounds = mFactory.getSoundResourceManager();
        IResourceAttribute attribute = mFactory.createSoundResourceAttribute(mContext);
        // Ids come in registration order, one apart for each new name.
        int click = sounds.register("click.ogg", attribute);
        int error = sounds.register("error.wav", attribute);
        assertEquals(click + 1, error);
        // register only records the name; the resource stays null until reload.
        assertNull(sounds.getResource(click).getResource());
        sounds.reload();
        Sound clickSound = sounds.getResource(click).getResource();
        assertTrue(clickSound.isLoaded());
        // A name that is already registered returns its old id, even with another attribute
        // object, and its count rises to two.
        assertEquals(click, sounds.register("click.ogg", mFactory.createSoundResourceAttribute(mContext)));

        sounds.unRegister(click);
        // No such asset exists, so reload leaves this resource null instead of failing.
        int missing = sounds.register("missing.ogg", attribute);
        sounds.reload();
        // One of click's two references is still held, so reload keeps the very same Sound.
        assertSame(clickSound, sounds.getResource(click).getResource());
        assertNull(sounds.getResource(missing).getResource());
        sounds.unRegister(click);
        sounds.reload();
        // The last reference is gone, so this reload freed the sound, while error, still held,
        // stays loaded.
        assertFalse(clickSound.isLoaded());
        assertTrue(sounds.getResource(error).getResource().isLoaded());
        // A freed name loses its id and new ids keep counting: click, error and missing, then
        // click again at click + 3.
        assertEquals(missing + 1, sounds.register("click.ogg", attribute));

        mFactory.dispose();
        configure();
        assertNotSame(sounds, mFactory.getSoundResourceManager());
        // A disposed and reconfigured factory has new managers, whose ids start again at 0.
        assertEquals(0, mFactory.getSoundResourceManager().register("error.wav", attribute));
    }

    @Test
    public void countsOutliveTheFirstLoadWhatNeverLoadedIsDroppedAndDisposeFreesTheRest() {
        IResourceManager<Sound> sounds = mFactory.getSoundResourceManager();
        IResourceAttribute attribute = mFactory.createSoundResourceAttribute(mContext);
        int click = sounds.register("click.ogg", attribute);
        // click now has two references; error is registered and released before any load, so it
        // never loads.
        sounds.register("click.ogg", attribute);
        sounds.unRegister(sounds.register("error.wav", attribute));
        sounds.reload();
        sounds.unRegister(click);
        // The count survives the first load: one reference is left, so click stays loaded after
        // this reload.
        sounds.reload();
        Sound clickSound = sounds.getResource(click).getResource();
        assertTrue(clickSound.isLoaded());
        mFactory.dispose();
        // dispose frees the resources that are still registered.
        assertFalse(clickSound.isLoaded());
    }

    @Test
    public void anAtlasIsSharedByTheRegionsOfOneReloadAndFreedWithItsLastRegion() {
        IResourceManager<ITextureRegion> svgs = mFactory.getSVGTextureResourceManager();
        // Each SVG region takes the width and height given to its attribute, here 56x26.
        int yes = svgs.register("yes.svg", mFactory.createSVGTextureResourceAttribute(mContext, 56, 26));
        int no = svgs.register("no.svg", mFactory.createSVGTextureResourceAttribute(mContext, 50, 31));
        svgs.reload();
        ITextureRegion yesRegion = svgs.getResource(yes).getResource();
        assertEquals(56, yesRegion.getWidth(), 0);
        assertEquals(26, yesRegion.getHeight(), 0);
        ITexture atlas = yesRegion.getTexture();
        // Regions loaded by one reload share one atlas; exit, loaded by a later reload, gets its
        // own.
        assertSame(atlas, svgs.getResource(no).getResource().getTexture());
        int exit = svgs.register("exit.svg", mFactory.createSVGTextureResourceAttribute(mContext, 800, 480));
        svgs.reload();
        ITexture exitAtlas = svgs.getResource(exit).getResource().getTexture();
        assertNotSame(atlas, exitAtlas);

        svgs.unRegister(yes);
        svgs.reload();
        // The atlas stays on the hardware while any of its regions is held and is freed with the
        // last one, leaving exit's atlas loaded.
        assertTrue(atlas.isLoadedToHardware());
        svgs.unRegister(no);
        svgs.reload();
        assertFalse(atlas.isLoadedToHardware());
        assertTrue(exitAtlas.isLoadedToHardware());
    }

    @Test
    public void bitmapRegionsTakeTheImageSizeOrTheHandedBitmapsSize() {
        IResourceManager<ITextureRegion> bitmaps = mFactory.getBitmapTextureResourceManager();
        // The attribute without a bitmap gives the asset image's own size, 800x480 for Splash.png;
        // the one handed a Bitmap gives that bitmap's 40x30, and after reload the handed bitmap is
        // recycled.
        int splash = bitmaps.register("Splash.png", mFactory.createBitmapTextureResourceAttribute(mContext));
        Bitmap snapshot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        int grabbed = bitmaps.register("snapshot", mFactory.createBitmapTextureResourceAttribute(mContext, snapshot));
        bitmaps.reload();
        assertEquals(800, bitmaps.getResource(splash).getResource().getWidth(), 0);
        assertEquals(480, bitmaps.getResource(splash).getResource().getHeight(), 0);
        assertEquals(40, bitmaps.getResource(grabbed).getResource().getWidth(), 0);
        assertEquals(30, bitmaps.getResource(grabbed).getResource().getHeight(), 0);
        assertTrue(snapshot.isRecycled());
    }

    @Test
    public void fontsAndMusicLoadFromTheirBasePathsAndAreFreedWhenReleased() {
        IResourceManager<Font> fonts = mFactory.getFontResourceManager();
        // Font attributes take a size and a colour; a font file that is missing leaves its
        // resource null after reload.
        int font = fonts.register("GravitasOne/GravitasOne.ttf", mFactory.createFontResourceAttribute(mContext, 32, Color.WHITE));
        int missingFont = fonts.register("none.ttf", mFactory.createFontResourceAttribute(mContext, 32, Color.WHITE));
        IResourceManager<Music> music = mFactory.getMusicResourceManager();
        int tune = music.register("success.wav", mFactory.createMusicResourceAttribute(mContext));
        fonts.reload();
        music.reload();
        ITexture fontTexture = fonts.getResource(font).getResource().getTexture();
        assertTrue(fontTexture.isLoadedToHardware());
        assertNull(fonts.getResource(missingFont).getResource());
        Music tuneMusic = music.getResource(tune).getResource();
        assertFalse(tuneMusic.isReleased());

        fonts.unRegister(font);
        fonts.reload();
        music.unRegister(tune);
        music.reload();
        // Releasing the last reference unloads the font's texture and releases the Music.
        assertFalse(fontTexture.isLoadedToHardware());
        assertTrue(tuneMusic.isReleased());
    }
}
