// Stand-in for the Basic4Android runtime's MediaPlayerWrapper: an android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;

public class MediaPlayerWrapper {
    private MediaPlayer player;

    /**
     * Unlike the Basic4Android MediaPlayer, this stub takes no event name, so no Complete event is
     * raised when playback ends.
     */
    public void Initialize() {
        if (player != null)
            player.release();
        player = new MediaPlayer();
    }

    /** Loads dir/fileName (the assets when dir is File.getDirAssets()). */
    public void Load(String dir, String fileName) throws IOException {
        if (player == null)
            Initialize();
        player.reset();
        if (dir.equals(File.getDirAssets())) {
            AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } else {
            player.setDataSource(new java.io.File(dir, fileName).getPath());
        }
        player.prepare();
    }

    public void Play() {
        player.start();
    }
}
