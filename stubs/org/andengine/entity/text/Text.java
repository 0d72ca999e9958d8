// Stand-in for AndEngine's Text (see README): nothing is drawn. Its size is a plain measure: the
// longest line at 0.6 of the font's line height a character, times the number of lines.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private final IFont mFont;
    private CharSequence mText;

    public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
    }

    public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0);
        mFont = pFont;
        setText(pText);
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence pText) {
        mText = pText;
        int longestLine = 0;
        String[] lines = pText.toString().split("\n", -1);
        for (String line : lines) {
            longestLine = Math.max(longestLine, line.length());
        }
        setSize(longestLine * mFont.getLineHeight() * 0.6f, lines.length * mFont.getLineHeight());
    }
}
