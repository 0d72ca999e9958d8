// Stand-in for AndEngine's IEntity (see README): what the game and the modifiers call through it.
package org.andengine.entity;

import org.andengine.entity.scene.ITouchArea;

public interface IEntity extends ITouchArea {
    float getX();

    float getY();

    void setPosition(float pX, float pY);

    void setRotation(float pRotation);

    void setScale(float pScale);

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    boolean detachChild(IEntity pEntity);

    void onUpdate(float pSecondsElapsed);

    void dispose();
}
