// Stand-in for AndEngine's SoundManager (see README): there is no audio device to manage.
package org.andengine.audio.sound;

public class SoundManager {
}
