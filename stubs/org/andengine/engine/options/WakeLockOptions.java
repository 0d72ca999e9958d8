// Stand-in for AndEngine's WakeLockOptions (see README).
package org.andengine.engine.options;

public enum WakeLockOptions {
    SCREEN_ON
}
