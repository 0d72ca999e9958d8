/*
 * Narrows the resource manager contract to Sound, adding no methods.
 */
package com.beldedex.gameengine.resource.manager;

import org.andengine.audio.sound.Sound;

public interface ISoundResourceManager extends IResourceManager<Sound>
{

}
