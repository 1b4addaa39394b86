/*
 * Robolectric tests of the Videotomp3 activity, which serves two home-grid tiles, "Video to mp3"
 * and "Mute video". It takes its title from the tile's label. Each test converts a two-second
 * video and checks which streams the single output keeps, or that nothing is written when no video
 * was picked.
 */
package com.callevex.video.dhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Videotomp3Test {
    static File convert(String tile) throws Exception {
        Videotomp3 screen = Robolectric.buildActivity(Videotomp3.class, Tools.tileIntent(tile)).setup().get();
        // The screen's title must equal the tile's label, which is what tells the two modes apart.
        assertEquals(tile, screen.getTitle().toString());
        Tools.pick(screen, Tools.video("v.mp4", 2));
        screen.findViewById(R.id.start).performClick();
        File[] made = Tools.converter();
        assertEquals(1, made.length);
        return made[0];
    }

    @Test
    public void videoToMp3KeepsTheAudioAlone() throws Exception {
        File made = convert("Video to mp3");
        assertTrue(made.getName().endsWith(".mp3"));
        // A single csv line means only one stream is left: mp3 audio, with the video gone.
        assertEquals("mp3,audio", Tools.probe(made, "-show_entries", "stream=codec_name,codec_type"));
    }

    @Test
    public void muteVideoKeepsTheVideoAlone() throws Exception {
        File made = convert("Mute video");
        assertTrue(made.getName().endsWith(".mp4"));
        // Only a video stream remains, so the audio was dropped.
        assertEquals("video", Tools.probe(made, "-show_entries", "stream=codec_type"));
    }

    @Test
    public void startWithNothingPickedAsksForAVideo() throws Exception {
        Videotomp3 screen = Robolectric.buildActivity(Videotomp3.class, Tools.tileIntent("Mute video")).setup().get();
        screen.findViewById(R.id.start).performClick();
        assertEquals("Please select a video file", ShadowToast.getTextOfLatestToast());
        // converter() returns null when the folder is missing, so this check also needs the
        // Converter folder to exist.
        assertEquals(0, Tools.converter().length);
    }
}
