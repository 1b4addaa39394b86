/*
 * Robolectric tests that open each tool screen with the intent its home-grid tile sends, pick a
 * video, tap start and then inspect what lands in the Converter folder under external storage,
 * using ffprobe or raw pixels. Tools supplies the tile intents, the ffmpeg-made inputs and the
 * probes. The checks read the output right after performClick, so they need the conversion to have
 * ended before the click returns.
 */
package com.callevex.video.dhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    @Test
    public void videosFormatsWritesTheChosenFormat() throws Exception {
        Changeformatsvideos screen = Robolectric.buildActivity(Changeformatsvideos.class, Tools.tileIntent("Videos formats")).setup().get();
        Tools.pick(screen, Tools.video("v.mp4", 1));
        ((Spinner) screen.findViewById(R.id.spins)).setSelection(1);
        screen.findViewById(R.id.start).performClick();
        // This takes the first listed file, so the folder must hold only this run's output.
        File made = Tools.converter()[0];
        assertTrue(made.getName().endsWith(".mkv"));
        // With csv=p=0, ffprobe quotes a value that holds the csv separator, so the name
        // matroska,webm comes back wrapped in double quotes.
        assertEquals("\"matroska,webm\"", Tools.probe(made, "-show_entries", "format=format_name"));
    }

    @Test
    public void videoWatermarkLaysTheImageOverTheTopLeftCorner() throws Exception {
        Videowatermark screen = Robolectric.buildActivity(Videowatermark.class, Tools.tileIntent("Video watermark")).setup().get();
        // A plain blue 160x120 source, so any other colour in the output comes from the watermark.
        Tools.pick(screen, Tools.video("v.mp4", 1, "color=c=blue:size=160x120:rate=10"));
        screen.findViewById(R.id.start).performClick();
        File frame = new File(screen.getFilesDir(), "frame.rgb");
        Tools.run("ffmpeg", "-v", "error", "-i", Tools.converter()[0].getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", frame.getPath());
        byte[] rgb = Files.readAllBytes(frame.toPath());
        // rgb24 stores three bytes per pixel, row after row, so pixel (x, y) starts at (y * 160 +
        // x) * 3: x=10, y=10 gives 4830 and x=140, y=100 gives 48420. These offsets assume the
        // output keeps the 160x120 size.
        int corner = (10 * 160 + 10) * 3, elsewhere = (100 * 160 + 140) * 3;
        // the watermark is magenta, the source blue
        assertTrue((rgb[corner] & 0xff) > 200 && (rgb[corner + 1] & 0xff) < 60 && (rgb[corner + 2] & 0xff) > 200);
        // The loose thresholds absorb the colour rounding of the yuv420p encode. Green is not
        // checked at the far point.
        assertTrue((rgb[elsewhere] & 0xff) < 60 && (rgb[elsewhere + 2] & 0xff) > 200);
    }

    @Test
    public void shortVideoKeepsTheFirstThirtySecondsOfAVideoPickedInTheAppsList() throws Exception {
        // The video is written before the screen opens so that the picker's storage scan finds it.
        // At 40 seconds it is longer than the 30 that should be kept, and 32x24 at 5 fps keeps the
        // encode small.
        File video = Tools.video("long.mp4", 40, "testsrc=size=32x24:rate=5");
        Shortvideo screen = Robolectric.buildActivity(Shortvideo.class, Tools.tileIntent("Short video")).setup().get();
        screen.findViewById(R.id.tite).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Videopickerutility.class.getName(), request.intent.getComponent().getClassName());

        // The picker is built from the very intent the screen started, because Robolectric does
        // not launch it by itself.
        Videopickerutility picker = Robolectric.buildActivity(Videopickerutility.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.PhoneVideoList);
        // the storage scan runs on its own thread and hands the grid to the main looper
        while (list.getAdapter() == null) {
            // Each pass gives the scan thread 10 ms, then idle runs the tasks posted to the main
            // looper, which is where the adapter gets set.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one row, so the scan must find only this file under external storage.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("long.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        list.getChildAt(0).performClick();
        // This picker answers with a path in the "result" extra, not with a data URI as the system
        // picker does in Tools.pick.
        assertEquals(video.getPath(), shadowOf(picker).getResultIntent().getStringExtra("result"));

        // The picker's answer has to be handed back by hand, because Robolectric does not carry
        // results from one activity to another.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        screen.findViewById(R.id.start).performClick();
        // 30 seconds, allowing 0.3 s either way for where the cut falls.
        assertEquals(30.0, Double.parseDouble(Tools.probe(Tools.converter()[0], "-show_entries", "format=duration")), 0.3);
    }

    @Test
    public void startWithNothingPickedAsksForAVideo() {
        Videowatermark screen = Robolectric.buildActivity(Videowatermark.class, Tools.tileIntent("Video watermark")).setup().get();
        screen.findViewById(R.id.start).performClick();
        assertEquals("Please select a video file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allFilesListsTheConverterFolderAndOpensAFileInAViewer() throws Exception {
        // The folder must exist before Tools.video writes into it, because ffmpeg does not create
        // missing directories.
        new File(Environment.getExternalStorageDirectory(), "Converter").mkdirs();
        Tools.video("Converter/made.mp4", 1);
        Alldatafiles screen = Robolectric.buildActivity(Alldatafiles.class, Tools.tileIntent("All Files")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The adapter holds bare file names, not paths.
        assertEquals("made.mp4", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The started activity wraps the view intent in EXTRA_INTENT, so the real intent is read
        // from there.
        Intent view = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is exposed through the app's FileProvider, where "converter" is the path name
        // that maps to the Converter folder.
        assertEquals("content://com.callevex.video.dhand.fileprovider/converter/made.mp4", view.getData().toString());
        assertEquals("video/mp4", view.getType());
    }
}
