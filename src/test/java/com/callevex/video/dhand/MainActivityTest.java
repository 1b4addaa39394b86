package com.callevex.video.dhand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void homeGridShowsTheFourteenToolsInOrder() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("All Files", "Video Trim", "Video to mp3", "Mute video", "Video Rotate",
                "Video watermark", "Rewind video", "Video to image", "Videos formats", "Video to gif", "Cut video",
                "Short video", "Share", "More apps"), labels);
    }
}
