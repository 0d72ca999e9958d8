// Stand-in for AndEngine's MusicManager (see README): there is no audio device to manage.
package org.andengine.audio.music;

public class MusicManager {
}
