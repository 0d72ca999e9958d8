/*
 * Shows a string as a row of single-character Text entities at fixed spacing, so each character
 * keeps its own slot whatever its glyph width. The constructor creates numChars slots holding a
 * space. setText fills slots from the left, and attachToParent positions and attaches every slot.
 */
package com.beldedex.windtheclock.element;

import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SplitText {
	private Vector<Text> mTextSequence;
	private float mLetterSpacing, mPx, mPy;
	
	public SplitText(float letterSpacing, float pX, float pY, IFont pFont, int numChars, VertexBufferObjectManager pVertexBufferObjectManager) {
		mTextSequence = new Vector<Text>();
		
		for (int i = 0; i < numChars; i++) {
			String str = new String(" ");
			Text txt = new Text(0, 0, pFont, str, pVertexBufferObjectManager);
			
			mTextSequence.add(txt);
		}
		
		mPx = pX;
		mPy = pY;
		mLetterSpacing = letterSpacing;
	}
	
	public void setText(String str) {
		// str must be no longer than numChars, or Vector.get throws. Slots past its end keep their
		// old character, so setting "12" after "345" shows "125".
		for (int i = 0; i < str.length(); i++) {
			Text txt = mTextSequence.get(i);
			String num= str.substring(i, i + 1);
			
			txt.setText(num);
		}
	}
	
	public void attachToParent(Entity parent) {
		for (int i = 0; i < mTextSequence.size(); i++) {
			Text txt = mTextSequence.get(i);
			
			// Slot i sits i * spacing to the right of the start, e.g. spacing 20 puts the third
			// slot 40 units right.
			txt.setPosition(mPx + i * mLetterSpacing, mPy);
			
			parent.attachChild(txt);
		}
	}
	
	public void detachFromParent() {
		for (int i = 0; i < mTextSequence.size(); i++) {
			Text txt = mTextSequence.get(i);
			// Every slot must be attached first, since getParent is otherwise null.
			txt.getParent().detachChild(txt);
		}
	}

}
