/*
 * Shows a grid of tool tiles and turns each tap into the matching screen, a gallery pick, a share
 * sheet or a store search. onCreate fills the shared list of SimpleModals in display order and
 * hands it to CustomAdapter, whose click handler routes by the tile's name, compared without case.
 * On M and above, tool tiles first need WRITE_EXTERNAL_STORAGE, which askStoragePermissions
 * requests and onRequestPermissionsResult answers. The trim tile goes out to a system picker.
 * onActivityResult receives the chosen Uri, and startTrimActivity measures it before opening
 * TrimmerActivity with the path and duration as extras.
 */
package com.callevex.video.dhand;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Tile models in grid order. onCreate fills this list once, and CustomAdapter holds the same
     * list object rather than a copy, reading names from it on every tap.
     */
    List<SimpleModals> list = new ArrayList<>();
    GridViewWithHeaderAndFooter grid;


    /**
     * Not referenced. The permission request in askStoragePermissions uses
     * REQUEST_CODE_ASK_PERMISSIONS instead.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_APP_SETTINGS = 168;
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code that ties the storage prompt in askStoragePermissions to its answer in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Request code for the video picker. onActivityResult acts on a RESULT_OK only when it arrives
     * with this code.
     */
    private static final int REQUEST_VIDEO_TRIMMER = 0x01;
    /**
     * Extra keys under which startTrimActivity passes the file path from FileUtils and the length
     * in milliseconds, as an int.
     */
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    static final String VIDEO_TOTAL_DURATION = "VIDEO_TOTAL_DURATION";

    /**
     * Opens a chooser over apps that can return a video. CATEGORY_OPENABLE limits the choice to
     * Uris that can be opened as streams. setTypeAndNormalize lowercases the MIME type. The pick
     * comes back through onActivityResult under REQUEST_VIDEO_TRIMMER.
     */
    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setTypeAndNormalize("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select video"), REQUEST_VIDEO_TRIMMER);
    }

    /**
     * Resolves the content Uri to a file path with FileUtils, then measures the video with
     * getMediaDuration. The path is put on the intent before the check, and the intent is simply
     * dropped when the check fails.
     */
    private void startTrimActivity(@NonNull Uri uri) {
        Intent intent = new Intent(this, TrimmerActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, FileUtils.getPath(this, uri));
        int duration = getMediaDuration(uri);
        // A video the player cannot open gets a toast, and no trim screen opens.
        if (duration < 0) {
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(VIDEO_TOTAL_DURATION, duration);
        startActivity(intent);
    }

    /**
     * Creates a player only to read the length in milliseconds. It is released right away so it
     * does not keep holding the decoder. -1 when the player cannot open the video.
     */
    private int getMediaDuration(Uri uri) {
        MediaPlayer mp = MediaPlayer.create(this, uri);
        if (mp == null) {
            return -1;
        }
        // The duration has to be read before release, because a released player can no longer
        // report it.
        int duration = mp.getDuration();
        mp.release();
        return duration;
    }
    /**
     * Asks for both storage permissions in one prompt when either is missing, and does nothing
     * when both are granted. Below M it never prompts, since permissions there are granted at
     * install time. The answer arrives in onRequestPermissionsResult under
     * REQUEST_CODE_ASK_PERMISSIONS.
     */
    void askStoragePermissions(){
        int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED || hasReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }

            return;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById can find the grid. hide() also needs the
        // theme to provide a support action bar, because getSupportActionBar returns null
        // otherwise.
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        grid = findViewById(R.id.grid);
        // The order of these adds is the grid order. Each name is also the key the click handler
        // matches with equalsIgnoreCase, so a tile renamed here without the same change there does
        // nothing when tapped.
        list.add(new SimpleModals("All Files", R.drawable.ic_outline_folder_open_24));
        list.add(new SimpleModals("Video Trim", R.drawable.ic_baseline_crop_24));
        list.add(new SimpleModals("Video to mp3", R.drawable.ic_baseline_audiotrack_24));
        list.add(new SimpleModals("Mute video", R.drawable.ic_baseline_featured_video_24));
        list.add(new SimpleModals("Video Rotate", R.drawable.ic_baseline_rotate_90_degrees_ccw_24));
        list.add(new SimpleModals("Video watermark", R.drawable.ic_baseline_settings_input_svideo_24));
        list.add(new SimpleModals("Rewind video", R.drawable.ic_baseline_settings_input_svideo_24));
        list.add(new SimpleModals("Video to image", R.drawable.ic_baseline_settings_input_svideo_24));
        list.add(new SimpleModals("Videos formats", R.drawable.ic_baseline_settings_input_svideo_24));
        list.add(new SimpleModals("Video to gif", R.drawable.ic_baseline_settings_input_svideo_24));
        list.add(new SimpleModals("Cut video", R.drawable.ic_outline_video_call_24));
        list.add(new SimpleModals("Short video", R.drawable.ic_outline_video_call_24));
        list.add(new SimpleModals("Share", R.drawable.ic_baseline_share_24));

        list.add(new SimpleModals("More apps", R.drawable.ic_baseline_menu_open_24));

        // The adapter keeps this exact list object, so a change to list is seen by the adapter
        // too.
        CustomAdapter customAdapter = new CustomAdapter( this, list);
        grid.setAdapter(customAdapter);
    }

    /**
     * Only the first result decides between grant and denial. In the order askStoragePermissions
     * uses, that result is WRITE_EXTERNAL_STORAGE, the same permission the tile handler checks.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only the request made by askStoragePermissions is handled here. Every other code goes to
        // the superclass.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // A grant starts nothing by itself. The user has to tap the tile again. An interrupted
            // request delivers empty arrays and counts as cancelled, with no toast.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                // Permission Denied
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode,
                    permissions,
                    grantResults);
        }
    }

    /**
     * Reuses one ACTION_VIEW intent and only swaps its data, so both attempts keep the same
     * action. The toast appears only when neither the market Uri nor the https Uri finds an
     * activity to handle it.
     */
    private void more_apps() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Sample Publisher"));

        // Fall back to the web store page when the Play Store app is missing
        if (!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            if (!MyStartActivity(intent)) {
                Toast.makeText(this, "Could not open Android Google PlayStore, please install the Google play app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the no-handler case into a false return instead of a crash, which lets more_apps try a
     * second Uri. Any other exception from startActivity still propagates.
     */
    public boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled pick, is ignored with no message. With
     * RESULT_OK and the picker's code, a null Uri gets the same toast as a video the player cannot
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_VIDEO_TRIMMER) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startTrimActivity(selectedUri);
                } else {
                    Toast.makeText(MainActivity.this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Mutable pair of a tile label and a drawable resource id. It is a non-static inner class, so
     * each instance holds a reference to its MainActivity.
     */
    class SimpleModals {
        String name;
        int icon;

        public SimpleModals(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }


    /**
     * Builds one grid cell per list entry and gives each cell a click listener that routes the tap
     * by that entry's name.
     */
    private class CustomAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        List<SimpleModals> list;

        public CustomAdapter(MainActivity ctx, List<SimpleModals> list) {

            this.list = list;
            this.ctx = ctx;
            // The inflater comes from the activity context, so inflated rows use the activity's
            // theme.
            inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, boxed as an Integer, instead of the SimpleModals. Code that
            // needs the model reads list directly, as getView does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so an id names a different tile if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call. With no parent given, the grid assigns the row's
            // layout params when it adds the row.
            View row = inflater.inflate(R.layout.grid_llts_file, null);
            ImageView imgs = row.findViewById(R.id.imgs);
            TextView name = row.findViewById(R.id.name);
            // Final so that the click listener below can capture the model for this position.
            final SimpleModals mod = list.get(position);
            imgs.setImageResource(mod.getIcon());
            name.setText(mod.getName());

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On M and above, tool tiles open only when WRITE_EXTERNAL_STORAGE is already
                    // granted. Otherwise askStoragePermissions() asks for it and the tap is dropped.
                    // Below M the same routing runs with no check. When a tile is added, both
                    // branches must be changed together.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (MainActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // These are separate ifs, not else-ifs, so each tap compares the name
                            // against every label. The names in list are all distinct, so at most
                            // one branch runs.
                            if (mod.getName().equalsIgnoreCase("All Files")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Alldatafiles.class);
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Video Trim")) {
                                pickFromGallery();
                            }
                            if (mod.getName().equalsIgnoreCase("Video Rotate")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, VideoRotate.class);
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Video watermark")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Videowatermark.class);
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Short video")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Shortvideo.class);
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            // Videotomp3 serves two tiles, told apart only by the "type" extra:
                            // "1" from the Video to mp3 tile and "2" from the Mute video tile.
                            if (mod.getName().equalsIgnoreCase("Video to mp3")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Videotomp3.class);
                                intent.putExtra("type", "1");
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Mute video")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Videotomp3.class);
                                intent.putExtra("type", "2");
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            // Rewindvideo serves four tiles: Rewind video, Video to image, Video
                            // to gif and Cut video. They differ only in the "type" string put on
                            // the intent.
                            if (mod.getName().equalsIgnoreCase("Rewind video")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                                intent.putExtra("type", "Rewindvideo");
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Video to image")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                                intent.putExtra("type", "Video2Images");
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Videos formats")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Changeformatsvideos.class);
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                            if (mod.getName().equalsIgnoreCase("Video to gif")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                                intent.putExtra("type", "Video2gif");
                                CustomAdapter.this.ctx.startActivity(intent);
                            }

                            if (mod.getName().equalsIgnoreCase("Cut video")) {
                                Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                                intent.putExtra("type", "Cutvideo");
                                CustomAdapter.this.ctx.startActivity(intent);
                            }
                        }else {
                            askStoragePermissions();
                        }
                    } else {
                        if (mod.getName().equalsIgnoreCase("All Files")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Alldatafiles.class);
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Video Trim")) {
                            pickFromGallery();
                        }
                        if (mod.getName().equalsIgnoreCase("Video Rotate")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, VideoRotate.class);
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Video watermark")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Videowatermark.class);
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Short video")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Shortvideo.class);
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Video to mp3")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Videotomp3.class);
                            intent.putExtra("type", "1");
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Mute video")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Videotomp3.class);
                            intent.putExtra("type", "2");
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Rewind video")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                            intent.putExtra("type", "Rewindvideo");
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Video to image")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                            intent.putExtra("type", "Video2Images");
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Videos formats")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Changeformatsvideos.class);
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                        if (mod.getName().equalsIgnoreCase("Video to gif")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                            intent.putExtra("type", "Video2gif");
                            CustomAdapter.this.ctx.startActivity(intent);
                        }

                        if (mod.getName().equalsIgnoreCase("Cut video")) {
                            Intent intent = new Intent(CustomAdapter.this.ctx, Rewindvideo.class);
                            intent.putExtra("type", "Cutvideo");
                            CustomAdapter.this.ctx.startActivity(intent);
                        }
                    }
                    // Share and More apps are checked after the permission block, on every SDK
                    // level, with no storage check. list.get(position) reads the same entry as
                    // mod.
                    if (list.get(position).getName().equalsIgnoreCase("Share")) {
                        MainActivity.this.share_app();
                    }
                    if (list.get(position).getName().equalsIgnoreCase("More apps")) {
                        MainActivity.this.more_apps();
                    }
                }
            });
            return row;
        }
    }
    /**
     * Sends a text/plain share through a chooser. The store link is built from getPackageName, so
     * it always points at the package the app is installed under. Any exception while building or
     * starting the chooser ends the method without feedback.
     */
    private void share_app() {

        try {
            final String packageName = getPackageName();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + packageName);
            startActivity(Intent.createChooser(intent, "choose one"));
        } catch(Exception e) {
        }
    }

}
