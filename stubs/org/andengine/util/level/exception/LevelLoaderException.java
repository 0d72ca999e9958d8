// Stand-in for AndEngine's LevelLoaderException (see README): unchecked.
package org.andengine.util.level.exception;

public class LevelLoaderException extends RuntimeException {
    public LevelLoaderException(Throwable pThrowable) {
        super(pThrowable);
    }
}
