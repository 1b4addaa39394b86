/*
 * Robolectric tests of the shared tool screen Rewindvideo, each started from the intent of a home
 * tile. They cover rewind, video to image, video to gif, and cut with its confirm dialog. They
 * also cover the reports for a missing pick or a file that is no video, content Uris resolved
 * through a stub media store, and the back key. Most tests run the real conversion and check the
 * output through Tools.probe.
 */
package com.callevex.video.dhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class RewindvideoTest {
    static Rewindvideo screen(String tile) {
        // The screen is built from Tools.tileIntent for the named tile, so each test gets the
        // screen as that tile opens it, "type" included.
        return Robolectric.buildActivity(Rewindvideo.class, Tools.tileIntent(tile)).setup().get();
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Result and error dialogs carry their text in android.R.id.message, so this reads what
        // the user would see.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog's buttons answer through the main looper. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The idle runs the queued button handling now, so the assertions after press() see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewindWritesTheReversedVideoAndSaysWhere() throws Exception {
        Rewindvideo rewind = screen("Rewind video");
        Tools.pick(rewind, Tools.video("v.mp4", 2));
        rewind.findViewById(R.id.start).performClick();
        File[] made = Tools.converter();
        assertEquals(1, made.length);
        // The rewound file must still hold both streams, video first and audio second.
        assertEquals("video\naudio", Tools.probe(made[0], "-show_entries", "stream=codec_type"));
        assertEquals("File create successfully. File path is " + made[0], dialogMessage());
    }

    @Test
    public void videoToImageWritesTenFramesASecondIntoANewFolder() throws Exception {
        File video = Tools.video("v.mp4", 2);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        // The metadata gives 160 by 120 rotated by 90, so the frames are expected as 120 wide and
        // 160 high.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        Rewindvideo images = screen("Video to image");
        Tools.pick(images, video);
        images.findViewById(R.id.start).performClick();
        // Frames go into a new folder inside Converter rather than loose files, and exactly one
        // such folder is expected.
        File[] folders = new File(video.getParentFile(), "Converter").listFiles(File::isDirectory);
        assertEquals(1, folders.length);
        File[] frames = folders[0].listFiles();
        // Two seconds at ten frames a second gives 20 frames, give or take one.
        assertEquals(20, frames.length, 1);
        assertEquals("120,160", Tools.probe(frames[0], "-show_entries", "stream=width,height"));
    }

    @Test
    public void videoToGifKeepsTenSecondsFiveHundredPixelsWide() throws Exception {
        Rewindvideo gif = screen("Video to gif");
        Tools.pick(gif, Tools.video("v.mp4", 12));
        gif.findViewById(R.id.start).performClick();
        File made = Tools.converter()[0];
        assertTrue(made.getName().endsWith(".gif"));
        assertEquals("500", Tools.probe(made, "-show_entries", "stream=width"));
        // A 12-second source gives a GIF 500 pixels wide that lasts 10 s, within 0.2 s.
        assertEquals(10.0, Double.parseDouble(Tools.probe(made, "-show_entries", "format=duration")), 0.2);
        // SuccessActivity is built from the intent the tool started, and the first child of its
        // content view must carry the saved message.
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class, shadowOf(gif).getNextStartedActivity()).setup().get();
        TextView saved = (TextView) ((ViewGroup) done.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("File saved successfully in the Converter folder", saved.getText().toString());
    }

    @Test
    public void cutAsksFirstThenWritesPartsOfAtMostThreeMinutes() throws Exception {
        Rewindvideo cut = screen("Cut video");
        // The 200-second source is longer than the 180-second limit for one part.
        Tools.pick(cut, Tools.video("long.mp4", 200, "testsrc=size=32x24:rate=25"));
        cut.findViewById(R.id.start).performClick();
        // Declining the dialog must write nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, Tools.converter().length);

        cut.findViewById(R.id.start).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        File[] parts = Tools.converter();
        assertTrue(parts.length > 0);
        for (File part : parts) {
            assertTrue(part.getName().endsWith(".mp4"));
            // a part's timestamps go on from the one before, so its frames tell its length (25 a second)
            int frames = Integer.parseInt(Tools.probe(part, "-select_streams", "v", "-show_entries", "stream=nb_frames"));
            // 180 seconds at 25 frames a second allows at most 4500 frames per part.
            assertTrue(frames <= 180 * 25);
        }
    }

    @Test
    public void startWithoutAVideoOrOnAFileThatIsNoVideoIsReported() throws Exception {
        Rewindvideo gif = screen("Video to gif");
        // With nothing picked the title keeps its placeholder, and Start only shows the toast.
        gif.findViewById(R.id.start).performClick();
        assertEquals("Please select a video file", ShadowToast.getTextOfLatestToast());

        // A text file named .mp4 is accepted by the pick but fails in ffmpeg. The GIF tool reports
        // this with CommandsApplier's failure toast, while rewind reports it in a "Something went
        // wrong" dialog.
        File notVideo = new File(Tools.video("v.mp4", 1).getParentFile(), "notes.mp4");
        try (FileWriter w = new FileWriter(notVideo)) {
            w.write("not a video");
        }
        Tools.pick(gif, notVideo);
        gif.findViewById(R.id.start).performClick();
        assertEquals("Conversion failed, please try another video", ShadowToast.getTextOfLatestToast());

        Rewindvideo rewind = screen("Rewind video");
        Tools.pick(rewind, notVideo);
        rewind.findViewById(R.id.start).performClick();
        assertTrue(dialogMessage().startsWith("Something went wrong"));
    }

    /** A media store that knows one video, by its _data column. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers with the same single row, whatever the Uri or projection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{"/storage/DCIM/picked.mp4"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedContentUriGivesItsFilePathAndAnUnknownOneKeepsTheScreenUnpicked() {
        // The provider is registered under "media.test", so only Uris with that authority reach
        // it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media.test");
        Rewindvideo rewind = screen("Rewind video");
        // No provider answers this authority, so no path is found and the title keeps its
        // placeholder.
        Tools.pick(rewind, Uri.parse("content://nobody.answers/video/1"));
        assertEquals("Select video file", ((TextView) rewind.findViewById(R.id.tite)).getText().toString());
        Tools.pick(rewind, Uri.parse("content://media.test/video/1"));
        // The stub's _data value becomes the picked path shown in the title.
        assertEquals("/storage/DCIM/picked.mp4", ((TextView) rewind.findViewById(R.id.tite)).getText().toString());
    }

    @Test
    public void backFinishesTheToolScreen() {
        Rewindvideo rewind = screen("Rewind video");
        // A back key press must finish the tool screen.
        rewind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(rewind.isFinishing());
    }
}
