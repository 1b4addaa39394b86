/*
 * Robolectric tests of the VideoRotate screen: a rotated copy's dimensions, the failure path for a
 * file ffmpeg cannot read, and a conversion that ends after back was pressed. Each test opens the
 * screen through its home-grid tile, and the output is read from the Converter folder.
 */
package com.callevex.video.dhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class VideoRotateTest {
    static VideoRotate screen() {
        return Robolectric.buildActivity(VideoRotate.class, Tools.tileIntent("Video Rotate")).setup().get();
    }

    @Test
    public void aQuarterTurnSwapsWidthAndHeight() throws Exception {
        VideoRotate rotate = screen();
        Tools.pick(rotate, Tools.video("v.mp4", 1));
        // One tap on this button must select a quarter turn, since the 160x120 input is expected
        // to come out 120 wide and 160 high.
        rotate.findViewById(R.id.floatingActionButton).performClick();
        rotate.findViewById(R.id.start).performClick();
        File[] made = Tools.converter();
        assertEquals(1, made.length);
        // One csv line for the single video stream: width, then height.
        assertEquals("120,160", Tools.probe(made[0], "-select_streams", "v", "-show_entries", "stream=width,height"));
        assertEquals("File saved successfully", RewindvideoTest.dialogMessage());
    }

    @Test
    public void aFailedRotationStopsTheProgressAndSaysSo() throws Exception {
        VideoRotate rotate = screen();
        // A text file with a video's extension, put in the same folder; calling Tools.video first
        // makes sure that folder exists.
        File notAVideo = new File(Tools.video("v.mp4", 1).getParentFile(), "notes.mp4");
        try (FileWriter out = new FileWriter(notAVideo)) {
            out.write("not a video");
        }
        Tools.pick(rotate, notAVideo);
        rotate.findViewById(R.id.start).performClick();
        // The progress bar must be hidden again once ffmpeg fails.
        assertEquals(View.GONE, rotate.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Something went wrong, please try another video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotationThatEndsAfterBackShowsNoDialog() throws Exception {
        VideoRotate rotate = screen();
        Tools.pick(rotate, Tools.video("v.mp4", 1));
        rotate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // the conversion started before back ends now
        rotate.Converter();
        assertEquals(1, Tools.converter().length);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
