// Stand-in for AndEngine's SpriteBackground (see README): a plain holder of the sprite.
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends Background {
    private final Sprite mSprite;

    public SpriteBackground(Sprite pSprite) {
        super(0, 0, 0);
        mSprite = pSprite;
    }
}
