/*
 * Plays sound files one after another with MediaPlayer; play returns at once and each file starts
 * when the one before it completes or fails.
 */
package service;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public final class SoundPlayer {
    /**
     * The one player in use; both methods are static synchronized, so it is read and replaced only
     * under the class lock.
     */
    private static MediaPlayer current;

    private SoundPlayer() {
    }

    public static synchronized void play(ArrayList<String> paths) {
        // Copies the list so later changes by the caller do not touch the queue. A new call
        // releases the playing file and starts the new list.
        playFrom(new ArrayList<>(paths), 0);
    }

    private static synchronized void playFrom(final List<String> paths, final int index) {
        if (current != null) {
            current.release();
            current = null;
        }
        // Past the last file nothing is left to play, and current stays null.
        if (index >= paths.size()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        current = player;
        player.setOnCompletionListener(mp -> playFrom(paths, index + 1));
        player.setOnErrorListener((mp, what, extra) -> {
            Logger2.warn("OTHPlayBusiness", "play " + paths.get(index) + " error:" + what);
            playFrom(paths, index + 1);
            // Returning true marks the error as handled, so the completion listener is not also
            // called and no file is skipped twice.
            return true;
        });
        try {
            player.setDataSource(paths.get(index));
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Logger2.warn("OTHPlayBusiness", "play " + paths.get(index) + " failed:" + e);
            playFrom(paths, index + 1);
        }
    }
}
