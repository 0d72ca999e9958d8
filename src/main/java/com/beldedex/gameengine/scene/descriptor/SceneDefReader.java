/*
 * Parses an XML asset during construction into a tree of HashMap, Vector and String values,
 * tracking open elements on a stack. An element with type hash becomes a map keyed by child tag.
 * An element with type array becomes a vector of ArrayElement pairs that keeps order and repeated
 * names. Any other element is a leaf whose text is stored as a String. For example, <scene
 * type="array"><bitmap type="hash"><x>10</x></bitmap></scene> gives a root map {scene: [bitmap ->
 * {x: "10"}]}, which getRoot returns.
 */
package com.beldedex.gameengine.scene.descriptor;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.util.SAXUtils;
import org.andengine.util.level.exception.LevelLoaderException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SceneDefReader extends DefaultHandler {

	/**
	 * The root map sits at the bottom, each open element sits above its parent, and a leaf is held
	 * as its tag name.
	 */
	private Stack<Object> mElementStack = new Stack<Object>();

	private String TAG_ATTRIBUTE_TYPE = "type";
	private String TAG_ATTRIBUTE_TYPE_HASH = "hash";
	private String TAG_ATTRIBUTE_TYPE_ARRAY = "array";
	private String TAG_ATTRIBUTE_TYPE_NONE = "none";
	
	private Object mSceneRoot;
	/** The text of the current leaf so far; the parser may hand it over in several chunks. */
	private StringBuilder mLeafText = new StringBuilder();
	
	/**
	 * Keeps the tag name of each array child, which a plain vector of values would lose.
	 */
	public class ArrayElement {
		private String mName;
		private Object mValue;
		
		public ArrayElement(String name, Object value) {
			mName = name;
			mValue = value;
		}

		public String getName() {
			return mName;
		}
		
		public Object getValue() {
			return mValue;
		}
	}

	public SceneDefReader(final Context pContext, final String pAssetPath) {
		InputStream pInputStream = null;
		try {
			// With the root map at the bottom of the stack, the outermost element is stored in it
			// under its own tag name.
			mSceneRoot = new HashMap<String, Object>();
			mElementStack.push(mSceneRoot);
			pInputStream = pContext.getAssets().open(pAssetPath);

			final SAXParserFactory spf = SAXParserFactory.newInstance(); // Factory

			final SAXParser sp = spf.newSAXParser(); // Parser

			final XMLReader xr = sp.getXMLReader(); // xml file reader

			xr.setContentHandler(this);
			
			xr.parse(new InputSource(new BufferedInputStream(pInputStream)));

		} catch (final Exception e) {
			// Any failure to open or parse the asset is rethrown wrapped in LevelLoaderException.
			throw new LevelLoaderException(e);
		} finally {
			try {
				pInputStream.close();
			} catch (final Exception e) {

			}
		}
	}

	public Object getRoot() {
		return mSceneRoot;
	}

	@Override
	public void startElement(final String uri, final String localName,
			final String qName, final Attributes attributes)
			throws SAXException {
		
		String type = SAXUtils.getAttribute(attributes, TAG_ATTRIBUTE_TYPE, TAG_ATTRIBUTE_TYPE_NONE);
		
		Object object = mElementStack.peek();
		Object o;
		// A tag without a type attribute falls back to none and becomes a leaf.
		if( (true == type.equals(TAG_ATTRIBUTE_TYPE_HASH)) ) {
			o = new HashMap<String, Object>();
		} else if( (true == type.equals(TAG_ATTRIBUTE_TYPE_ARRAY)) ) {
			o = new Vector<ArrayElement>();
		} else {
			// A leaf is pushed as its tag name, and that name is also its stored value until text
			// arrives, so an empty leaf keeps its own name as its value.
			o = qName;
		}
		// Clearing here makes the text of each new element start from nothing.
		mLeafText.setLength(0);
		mElementStack.push(o);
		
		if(object instanceof HashMap<?, ?>) {
			HashMap<String, Object> parent = (HashMap<String, Object>)object;
			if(parent != null) {
				// A repeated tag under a hash replaces the earlier value.
				parent.put(qName, o);
			} else {
				assert(false);
			}
		} else if( object instanceof Vector<?>) {
			Vector<ArrayElement> parent = (Vector<ArrayElement>)object;
			if(parent != null) {
				ArrayElement arrayElement = new ArrayElement(qName, o);
				parent.add(arrayElement);
			} else {
				assert(false);
			}
		}
	}

	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		Object object = mElementStack.peek();
		// Text that arrives while a map or vector is on top, such as whitespace between child
		// tags, is ignored.
		if(object instanceof String) {
			String key = (String)object;
			value = mLeafText.append(value).toString();
			// The leaf is on top and its container is just below it; because the root map is at
			// the bottom, the stack then holds at least two entries.
			Object parent = mElementStack.get(mElementStack.size() - 2);
			if(parent instanceof HashMap<?, ?>) {
				HashMap<String, Object> current = (HashMap<String, Object>)parent;
				if(current != null) {
					// Each chunk rewrites the map entry with all the text gathered so far.
					current.put(key, value);
				}
			} else if(parent instanceof Vector<?>) {
				Vector<ArrayElement> current = (Vector<ArrayElement>)parent;
				if(current != null) {
					// Replaces the placeholder entry startElement appended for this leaf, or the
					// entry of its earlier chunks.
					current.removeElementAt(current.size() - 1);
					ArrayElement arrayElement = new ArrayElement(key, value);
					current.add(arrayElement);
				} else {
					assert(false);
				}
			} else {
				assert(false);
			}
		}
	}
	 
	
    @Override
    public void endElement(final String pUri, final String pLocalName, final String pQualifiedName) throws SAXException {
    	// Popping makes the parent container the top again, so the next sibling attaches to it.
    	mElementStack.pop();
    }
}
