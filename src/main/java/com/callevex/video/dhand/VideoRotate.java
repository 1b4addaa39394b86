/*
 * Rotates a picked video by quarter turns and saves the result as a new MP4 with Mp4Composer. The
 * user picks a clip through the system chooser, and its resolved path is kept in the title text.
 * Each tap on the floating button turns the preview by 90 degrees and advances rot_sts, and
 * Converter maps that count to a Rotation for the encode. Completion or failure is reported on the
 * UI thread, and back shows a loaded interstitial ad before closing.
 */
package com.callevex.video.dhand;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoRotate extends AppCompatActivity {
    ProgressBar progressBar;
    ExtendedFloatingActionButton extendedFAB;
    ImageView imgs;
    TextView tite;
    /**
     * Rotation for the next encode, set by Converter from rot_sts.
     */
    Rotation rot;
    String type="";
    /**
     * Number of quarter turns the user chose, kept in 0..3; 0 means no rotation.
     */
    int rot_sts=0;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_rotate);
        extendedFAB = findViewById(R.id.floatingActionButton);
        // The rotate button stays hidden until a video has been picked.
        extendedFAB.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        tite = findViewById(R.id.tite);
        imgs=findViewById(R.id.imgs);
        File folder = new File(Environment.getExternalStorageDirectory() + "/Converter/");
        folder.mkdirs();

        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        this.setTitle("Video Rotate");
        extendedFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview's own angle keeps growing past 360 (450, 540, ...), which looks the
                // same as the wrapped count; only rot_sts feeds the output.
                imgs.setRotation(imgs.getRotation() + 90);

                // quarter turns, wrapping back to 0 after a full turn
                rot_sts=rot_sts+1;
                if (rot_sts==4)
                {
                    rot_sts=0;
                }

            }
        });


        tite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_videos(1234);
            }
        });


        Button buttons = findViewById(R.id.start);
        buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder title means no path has been stored yet.
                if (tite.getText().toString().equalsIgnoreCase("Select video file"))
                {
                    Toast.makeText(VideoRotate.this,"Please select a video file",Toast.LENGTH_SHORT).show();

                }
                else {
                    Converter();




                }





            }
        });

    }
    void open_videos (int code)
    {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // onActivityResult matches the code passed here, 1234, to recognise the result.
        startActivityForResult(Intent.createChooser(intent, "Select Video"),code);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                try {
                    // Any exception while resolving the path, including one from a null intent or
                    // a null path, is caught and reported with a toast, and the current selection
                    // stays as it was.
                    String paths=FileUtils.getPath (VideoRotate.this, data.getData ());
                    if (!paths.isEmpty()) {
                        if (data != null)
                        {
                            tite.setText(paths);
                            imgs.setVisibility(View.VISIBLE);
                            // A new pick resets both the preview angle (360 looks like 0) and the
                            // count, so preview and output start unrotated together; the rotate
                            // button appears only after this.
                            imgs.setRotation(360);
                            rot_sts=0;
                            extendedFAB.setVisibility(View.VISIBLE);

                            Glide.with(this)
                                    .asBitmap()
                                    .placeholder(R.drawable.gallery_yello_icns)
                                    .load(Uri.fromFile(new File(paths))).into(imgs);

                        }
                    }


                } catch (Exception ex) {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }





    /**
     * Maps rot_sts to a Rotation; for example, 3 quarter turns gives ROTATION_270. It then encodes
     * the selected video to Converter/<timestamp>.mp4, fitting the picture inside the frame while
     * keeping its aspect ratio. View updates from the listener are posted to the UI thread.
     */
    void Converter()
    {

        if (rot_sts==0)
        {
            rot=Rotation.NORMAL;

        }
        if (rot_sts==1)
        {
            rot=Rotation.ROTATION_90;

        }
        if (rot_sts==2)
        {
            rot=Rotation.ROTATION_180;

        }

        if (rot_sts==3)
        {
            rot=Rotation.ROTATION_270;

        }
        // The timestamp has one-second resolution, so the name is unique only per second.
        String DestinationVideo = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        File convd_path=new File(Environment.getExternalStorageDirectory()+"/Converter/"+DestinationVideo+".mp4");


        progressBar.setVisibility(View.VISIBLE);
        new Mp4Composer(tite.getText().toString(), convd_path.toString())
                .rotation(rot)
                .fillMode(FillMode.PRESERVE_ASPECT_FIT)
                .listener(new Mp4Composer.Listener() {
                    @Override
                    public void onProgress(double progress) {

                    }

                    @Override
                    public void onCurrentWrittenVideoTime(long timeUs) {

                    }

                    @Override
                    public void onCompleted() {
                        runOnUiThread(() ->
                        {

                            progressBar.setVisibility(View.GONE);
                            // After back has finished the screen, its window is gone: no dialog.
                            if (!isFinishing()) {
                                show_result();
                            }
                            Toast.makeText(VideoRotate.this,"codec complete path =" ,Toast.LENGTH_SHORT).show();

                        });

                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onFailed(Exception e) {
                        runOnUiThread(() ->
                        {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(VideoRotate.this,"Something went wrong, please try another video" ,Toast.LENGTH_SHORT).show();
                        });
                    }
                })
                .start();


    }


    /**
     * Cancelable success dialog whose single button just closes it.
     */
    void show_result()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("File saved successfully");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Done",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();

    }






    /**
     * Creates the interstitial using the unit id from resources; the attached listener acts on
     * none of its events.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
// Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts loading the ad built in onCreate; showInterstitial checks isLoaded before showing it.
     */
    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Handles back itself: the ad is shown if loaded, the activity finishes, and returning true
     * keeps the default handling from running as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            showInterstitial();
            finish();
            return (true);
        }
        return (super.onKeyDown(keyCode, event));
    }
}
