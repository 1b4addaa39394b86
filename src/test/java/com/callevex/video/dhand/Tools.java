/*
 * Helpers for the screen tests. They build a home screen, tap a grid tile to capture the intent it
 * would start, answer a screen's "Select video file" request, make test videos with the ffmpeg
 * program and read their properties back with ffprobe. Videos go to the root of Robolectric's
 * external storage, and the tools write their results to its Converter folder, which converter()
 * lists.
 */
package com.callevex.video.dhand;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** What the tests share: the home grid's tiles, the system picker's answer and ffmpeg-made videos. */
final class Tools {
    /**
     * Permissions are granted before the activity is built, so MainActivity already sees them when
     * it starts.
     */
    static MainActivity home(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void tapTile(MainActivity home, String label) {
        GridView grid = home.findViewById(R.id.grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, because the grid lays out no children
            // under Robolectric. The click works only if the adapter puts the listener on the row
            // it returns.
            android.view.View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(label)) {
                // Every matching row is clicked. With no match nothing starts, and tileIntent then
                // returns null.
                row.performClick();
            }
        }
    }

    /** The intent that the tile starts, as the home grid makes it. */
    static Intent tileIntent(String label) {
        // Every call builds a new MainActivity with storage granted.
        MainActivity home = home(true);
        tapTile(home, label);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps the screen's "Select video file" and answers the picker with the file. */
    static void pick(Activity screen, File video) {
        pick(screen, Uri.fromFile(video));
    }

    static void pick(Activity screen, Uri video) {
        screen.findViewById(R.id.tite).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // RESULT_OK with the URI as the intent's data is the answer a picker gives.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(video));
    }

    /** A test-pattern video with a sine tone, made with ffmpeg under external storage. */
    static File video(String name, int seconds, String pattern) throws Exception {
        // The name is relative to the storage root and may include a folder, which must already
        // exist.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Two lavfi inputs give the picture and a sine tone. -t cuts both to the given length,
        // which matters because the tone never ends by itself, and -y overwrites a file left by an
        // earlier call.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", pattern, "-f", "lavfi", "-i", "sine",
                "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    static File video(String name, int seconds) throws Exception {
        // Default pattern: 160x120 at 10 frames per second.
        return video(name, seconds, "testsrc=size=160x120:rate=10");
    }

    static File[] converter() {
        // Only files are listed. listFiles returns null when the folder does not exist.
        return new File(Environment.getExternalStorageDirectory(), "Converter").listFiles(File::isFile);
    }

    /** ffprobe's answer for the entries, one csv line per stream or format. */
    static String probe(File file, String... args) throws Exception {
        // Three fixed words go before the caller's arguments and three after. For example,
        // probe(f, "-show_entries", "format=duration") runs ffprobe -v error -show_entries
        // format=duration -of csv=p=0 f.
        String[] cmd = new String[args.length + 6];
        cmd[0] = "ffprobe";
        cmd[1] = "-v";
        cmd[2] = "error";
        System.arraycopy(args, 0, cmd, 3, args.length);
        cmd[args.length + 3] = "-of";
        cmd[args.length + 4] = "csv=p=0";
        cmd[args.length + 5] = file.getPath();
        // trim drops the trailing newline ffprobe prints.
        return run(cmd).trim();
    }

    static String run(String... cmd) throws IOException, InterruptedException {
        // stderr is merged into the output, so an ffmpeg error shows up in the returned text. The
        // exit code is never checked.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waiting, so the child never stalls on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }
}
