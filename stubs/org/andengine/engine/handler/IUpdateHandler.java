// Stand-in for AndEngine's IUpdateHandler (see README).
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();
}
