/*
 * Reads level XML from assets with SceneDefReader, which builds a tree of HashMaps keyed by tag
 * with repeated children kept as Vectors of named ArrayElements. SceneDef and ClockDef turn that
 * tree into typed element definitions. The tests also cover character data that arrives split and
 * an asset that is missing.
 */
package com.beldedex.gameengine.scene.descriptor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.beldedex.windtheclock.util.ClockDef;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.andengine.util.level.exception.LevelLoaderException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class SceneDefReaderTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Level 28: a background bitmap and two clocks, the second listing the first as a dependent. */
    @Test
    public void hashesArraysAndLeavesBecomeBitmapAndGraphicDefsWithMetaDataAndSymbols() {
        SceneDefReader reader = new SceneDefReader(mContext, "level/28.xml");
        // The children of the scene tag come back as a Vector in file order, each element keeping
        // its tag name.
        Vector<SceneDefReader.ArrayElement> scene = (Vector<SceneDefReader.ArrayElement>) ((HashMap<String, Object>) reader.getRoot()).get("scene");
        List<String> names = new ArrayList<>();
        for (SceneDefReader.ArrayElement element : scene) {
            names.add(element.getName());
        }
        assertEquals(asList("bitmap", "graphic", "graphic"), names);

        SceneDef def = new SceneDef(mContext, reader);
        // A scene without a metadata block gives null.
        assertNull(def.getSceneMetaData());
        Vector<InstanceDef> elements = def.getSceneElements();
        BitmapDef background = (BitmapDef) elements.get(0);
        assertEquals("game_background.png", background.getFileName());
        // Position and size are floats; here x and y are half the width and height.
        assertEquals(asList(400f, 240f, 800f, 480f), asList(background.getX(), background.getY(), background.getWidth(), background.getHeight()));
        // Ids follow the elements' order in the scene: background 0, then the clocks 1 and 2.
        assertEquals(0, background.getId());

        GraphicDef clock = (GraphicDef) elements.get(2);
        assertEquals(2, clock.getId());
        assertEquals(asList(550f, 240f), asList(clock.getX(), clock.getY()));
        // Metadata values stay strings; ClockDef parses them into ints.
        assertEquals("330", clock.getMetaData().get("startingAngle"));
        ClockDef clockDef = new ClockDef(clock);
        assertEquals(asList(330, 120, 4), asList(clockDef.getStartingAngle(), clockDef.getFinalAngle(), clockDef.getMoveCount()));
        // Each dependent is a map of string values; its id "1" names the first clock.
        HashMap<String, Object> dependent = clockDef.getDependentList().get(0);
        assertEquals(asList("1", "1"), asList(dependent.get("id"), dependent.get("angleChangeFactor")));
        // A clock without dependents gives an empty list, not null.
        assertEquals(0, new ClockDef((GraphicDef) elements.get(1)).getDependentList().size());

        // A graphic carries a symbol definition with its own elements: the dial first, then the
        // hand, which is 40 wide.
        Vector<InstanceDef> symbol = clock.getSymbolDef().getSceneElements();
        assertEquals("clock_dial.svg", ((BitmapDef) symbol.get(0)).getFileName());
        assertEquals("clock_hand.svg", ((BitmapDef) symbol.get(1)).getFileName());
        assertEquals(40, ((BitmapDef) symbol.get(1)).getWidth(), 0);
    }

    @Test
    public void aLeafsTextHandedOverInSeveralChunksIsKeptWhole() throws Exception {
        SceneDefReader reader = new SceneDefReader(mContext, "level/clock.xml");
        // The reader is itself the SAX handler; the &amp; entity makes the parser hand the text
        // over in pieces, which the leaf joins back into one string.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<note>Tom &amp; Jerry</note>")), reader);
        assertEquals("Tom & Jerry", ((HashMap<String, Object>) reader.getRoot()).get("note"));
    }

    @Test
    public void aMissingFileThrowsLevelLoaderException() {
        // The constructor parses at once, so a missing asset fails at construction.
        assertThrows(LevelLoaderException.class, () -> new SceneDefReader(mContext, "level/0.xml"));
    }
}
