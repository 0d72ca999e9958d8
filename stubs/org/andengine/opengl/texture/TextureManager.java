// Stand-in for AndEngine's TextureManager (see README): there is no hardware to manage.
package org.andengine.opengl.texture;

public class TextureManager {
}
