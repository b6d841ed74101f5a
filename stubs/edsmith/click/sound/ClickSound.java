// Stand-in for the ClickSound library: plays the system keypress sound effects.
package edsmith.click.sound;

import anywheresoftware.b4a.BA;

import android.content.Context;
import android.media.AudioManager;

/**
 * Initialize must precede the effect methods, which pass volume to AudioManager.playSoundEffect.
 */
public class ClickSound {
    private AudioManager audio;

    public void Initialize(BA ba) {
        audio = (AudioManager) ba.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void standardFx(float volume) {
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
    }

    public void returnFx(float volume) {
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN, volume);
    }

    public void deleteFx(float volume) {
        audio.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE, volume);
    }
}
