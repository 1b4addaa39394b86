/*
 * Robolectric tests of the home screen. They check the fixed order of its fourteen tiles, the
 * storage permission request and its denial toast, and the Video Trim path from picker result to
 * trimmed file. They also check trim's refusals of bad picks and bad ranges, and the intents sent
 * by Share and More apps. The trim tests run a real conversion and read the output's duration back
 * through Tools.probe.
 */
package com.callevex.video.dhand;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void homeGridShowsTheFourteenToolsInOrder() {
        MainActivity activity = Tools.home(false);
        GridView grid = activity.findViewById(R.id.grid);
        List<String> labels = new ArrayList<>();
        // Each label is read from the view the adapter builds, so the test checks what the grid
        // shows rather than the adapter's data.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)).getText().toString());
        }
        // Adding, removing or moving a tile means changing this list too.
        assertEquals(Arrays.asList("All Files", "Video Trim", "Video to mp3", "Mute video", "Video Rotate",
                "Video watermark", "Rewind video", "Video to image", "Videos formats", "Video to gif", "Cut video",
                "Short video", "Share", "More apps"), labels);
    }

    @Test
    public void toolTileWithoutStorageAsksForBothPermissionsAndADenialSaysSo() {
        // In these tests home(false) leads to a permission request on a tile tap, while home(true)
        // goes straight to the picker.
        MainActivity activity = Tools.home(false);
        Tools.tapTile(activity, "Rewind video");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing else was started, so the tool screen waits for the permission answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Both permissions are asked for in one request, write before read.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, asked);
        // An empty answer, as when the request is interrupted, must give no toast; only an actual
        // denial says "Permission Denied".
        activity.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(123, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTrimWritesThePartBetweenStartAndEnd() throws Exception {
        File video = Tools.video("long.mp4", 6);
        Uri uri = Uri.fromFile(video);
        // The media player shadow is told the clip lasts 6000 ms, which is the length the home
        // screen passes on as VIDEO_TOTAL_DURATION.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        MainActivity home = Tools.home(true);
        Tools.tapTile(home, "Video Trim");
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // The picked Uri is fed back as if the picker had answered; the home screen then starts
        // TrimmerActivity with the path and the duration.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent trim = shadowOf(home).getNextStartedActivity();
        assertEquals(video.getPath(), trim.getStringExtra(MainActivity.EXTRA_VIDEO_PATH));
        assertEquals(6000, trim.getIntExtra(MainActivity.VIDEO_TOTAL_DURATION, 0));

        // setup() runs the activity through resume, so the bars, the labels and the listener are
        // in place before the progress is set.
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        ((SeekBar) trimmer.findViewById(R.id.start_bar)).setProgress(1000);
        ((SeekBar) trimmer.findViewById(R.id.end_bar)).setProgress(3000);
        // A start of 1000 and an end of 3000 ask for "-ss 1.0 -to 3.0", so one file of about 2.0 s
        // is expected, within 0.2 s.
        trimmer.findViewById(R.id.start).performClick();

        assertEquals(SuccessActivity.class.getName(), shadowOf(trimmer).getNextStartedActivity().getComponent().getClassName());
        File[] made = Tools.converter();
        assertEquals(1, made.length);
        assertEquals(2.0, Double.parseDouble(Tools.probe(made[0], "-show_entries", "format=duration")), 0.2);
    }

    @Test
    public void trimRefusesAnEmptyOrUnreadablePickAndAnEndBeforeTheStart() throws Exception {
        MainActivity home = Tools.home(true);
        Tools.tapTile(home, "Video Trim");
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        // A result without data gives the cannot-retrieve toast and starts a chooser again.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        Uri unreadable = Uri.fromFile(Tools.video("broken.mp4", 1));
        // The registered IOException makes the player fail on this Uri, which must end the same
        // way as an empty result.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), unreadable),
                new IOException("the player cannot open it"));
        // The reset lets the next assertion see only the toast from this second pick.
        ShadowToast.reset();
        Tools.tapTile(home, "Video Trim");
        picker = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(unreadable));
        assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_video), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        // Neither failed pick may start the trimmer.
        assertNull(shadowOf(home).getNextStartedActivity());

        // TrimmerActivity is built directly from hand-made extras, so the range check is tested
        // without the home screen.
        Intent trim = new Intent().putExtra(MainActivity.EXTRA_VIDEO_PATH, Tools.video("v.mp4", 2).getPath())
                .putExtra(MainActivity.VIDEO_TOTAL_DURATION, 2000);
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        ((SeekBar) trimmer.findViewById(R.id.start_bar)).setProgress(1500);
        ((SeekBar) trimmer.findViewById(R.id.end_bar)).setProgress(500);
        // A start of 1500 with an end of 500 is refused with a toast, and nothing is written.
        trimmer.findViewById(R.id.start).performClick();
        assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Tools.converter().length);
    }

    @Test
    public void shareOffersAStoreLinkWithThePackageName() {
        MainActivity home = Tools.home(false);
        Tools.tapTile(home, "Share");
        // The started activity is a chooser, and the actual share intent travels as its
        // EXTRA_INTENT.
        Intent shared = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.callevex.video.dhand"));
    }

    @Test
    public void moreAppsTriesTheStoreAppThenTheWebPageThenSaysSo() {
        // With activity checking on, starting an intent that nothing resolves throws, which is
        // what sends More apps to its fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity home = Tools.home(true);
        Tools.tapTile(home, "More apps");
        // Nothing resolves yet, so both attempts fail and the toast is shown.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not open Android Google PlayStore"));

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
        // Once the web page resolves, the second tap opens the https link. The registered Uris
        // must equal the ones the home screen builds, or the resolver would not match them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        Tools.tapTile(home, "More apps");
        assertEquals("https", shadowOf(home).getNextStartedActivity().getData().getScheme());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, new android.content.pm.ResolveInfo());
        Tools.tapTile(home, "More apps");
        // With the market intent resolvable too, it wins over the web page.
        assertEquals("market", shadowOf(home).getNextStartedActivity().getData().getScheme());
    }
}
