package com.callevex.video.dhand;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoRotateTest {
    @Test
    public void aQuarterTurnSwapsWidthAndHeight() throws Exception {
        VideoRotate rotate = Robolectric.buildActivity(VideoRotate.class, Tools.tileIntent("Video Rotate")).setup().get();
        Tools.pick(rotate, Tools.video("v.mp4", 1));
        rotate.findViewById(R.id.floatingActionButton).performClick();
        rotate.findViewById(R.id.start).performClick();
        File[] made = Tools.converter();
        assertEquals(1, made.length);
        assertEquals("120,160", Tools.probe(made[0], "-select_streams", "v", "-show_entries", "stream=width,height"));
        assertEquals("File saved successfully", RewindvideoTest.dialogMessage());
    }
}
