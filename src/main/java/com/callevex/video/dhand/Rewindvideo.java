/*
 * Runs one of several video jobs on a clip the user picks, chosen by the "type" extra of the
 * launching intent: reversing, extracting frames as images, making a GIF, or cutting into
 * 180-second parts. Tapping the title text opens a system picker, and onActivityResult stores the
 * resolved file path in that text view. Every job later reads its input path back from that text.
 * The start button checks that a path has replaced the placeholder, then dispatches on the type;
 * each job shows the progress bar, runs an FFmpeg-based command and reports the outcome in a
 * dialog on the UI thread. Pressing back shows an interstitial ad if one has loaded, then closes
 * the screen.
 */
package com.callevex.video.dhand;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import VideoHandle.CmdList;
import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.SneakyThrows;

public class Rewindvideo extends AppCompatActivity {
    ProgressBar progressBar;
    ImageView imgs;
    TextView tite;
    Spinner spins;
    String type="";
    String spin_values="";
    int pos=0;
    /**
     * Prefix of the reversed video's file name, placed before an underscore and the timestamp.
     */
    String temp_key = "";
    /**
     * Job mode read from the intent in onCreate; it picks the window title and which converter the
     * start button runs.
     */
    String gettype="";
    ImageView app_logo;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewindvideo);
        // The launching intent must carry extras holding a "type" string, because the value is
        // dereferenced at once; the checks below compare it ignoring case.
        gettype = getIntent().getExtras().getString("type");
        if (gettype.equalsIgnoreCase("Rewindvideo"))
        {
            this.setTitle("Rewind Video");
        }
        if (gettype.equalsIgnoreCase("Video2Images"))
        {
            this.setTitle("Video to image");
        }
        if (gettype.equalsIgnoreCase("AddMusicto_video"))
        {
            this.setTitle("Add music to video");
        }
        if (gettype.equalsIgnoreCase("Video2gif"))
        {
            this.setTitle("Video to gif");
        }

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        tite = findViewById(R.id.tite);
        imgs=findViewById(R.id.imgs);
        // Output folder used by every job. mkdirs returns false without error when the folder
        // already exists, so repeating it on each launch does no harm.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Converter/");
        folder.mkdirs();
        new DownloadfilesfromAsstes().copyAssets(this);

        tite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1234 is the request code that onActivityResult matches to recognise this
                // picker's result.
                open_videos(1234);

            }
        });


        Button buttons = findViewById(R.id.start);
        buttons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text keeps its placeholder until a video is picked, so a match means
                // no input path exists yet.
                if (tite.getText().toString().equalsIgnoreCase("Select video file"))
                {
                    Toast.makeText(Rewindvideo.this,"Please select a video file",Toast.LENGTH_SHORT).show();

                }
                else {
                    if (gettype.equalsIgnoreCase("Rewindvideo"))
                    {
                        RewindvideoConverter();
                    }
                    if (gettype.equalsIgnoreCase("Video2Images"))
                    {
                        videotoimageconverter();
                    }
                    if (gettype.equalsIgnoreCase("Video2gif"))
                    {
                        videotogif();
                    }
                    if (gettype.equalsIgnoreCase("Cutvideo"))
                    {
                        // Cutting does not start directly; the user must first confirm in the
                        // dialog built by show_alert.
                        show_alert();
                    }



                }





            }
        });

        // Loading starts here, and showInterstitial only shows the ad once isLoaded reports true.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

    }
    /**
     * Builds a non-cancelable confirmation, so back or an outside tap cannot dismiss it. OK starts
     * video_cutter, and Cancel only closes the dialog.
     */
    void show_alert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This will reduce the long video to 180 second video timeline.");
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        video_cutter();
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.create().show();
    }
    /**
     * Opens a chooser for any video MIME type with ACTION_GET_CONTENT and asks for read and write
     * grants on the returned Uri; the result arrives in onActivityResult under the given code.
     */
    void open_videos (int code)
    {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Video"),code);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                try {
                    // FileUtils.getPath turns the content Uri into a filesystem path. A null
                    // intent, a null path or any other exception lands in the catch and shows a
                    // toast, leaving the previous selection unchanged.
                    String paths=FileUtils.getPath (Rewindvideo.this, data.getData ());
                    if (!paths.isEmpty()) {
                        if (data != null)
                        {
                            // The chosen path becomes the title text, which the start button and
                            // every converter read as their input.
                            tite.setText(paths);
                            imgs.setVisibility(View.VISIBLE);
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
     * Reverses both picture and sound of the selected clip into an MP4 in the Converter folder.
     * The file is named from temp_key and a yyyy-MM-dd-HH-mm-ss timestamp, so two runs within the
     * same second target one file, which ffmpeg's -y flag overwrites.
     */
    void RewindvideoConverter()
    {
        String DestinationVideo = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        final File save_path=new File(Environment.getExternalStorageDirectory()+"/Converter/"+temp_key+"_"+DestinationVideo+".mp4");
        progressBar.setVisibility(View.VISIBLE);
        reverse_custom(tite.getText().toString(), save_path.toString(), true, true, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Listener callbacks are posted to the main thread before they touch the progress
                // bar or show a dialog.
                runOnUiThread(() ->
                {

                    progressBar.setVisibility(View.GONE);
                    show_result("File create successfully. File path is "+save_path.toString());

                });

            }

            @Override
            public void onFailure() {
                runOnUiThread(() ->
                {

                    progressBar.setVisibility(View.GONE);
                    show_result("Something went wrong, please try another video,  this video encoders not compatible");

                });


            }

            @Override
            public void onProgress(float progress) {

            }
        });


    }
    /**
     * Builds an ffmpeg command that reverses the video stream, the audio stream or both, and runs
     * it through execCmd together with the input's duration. With neither flag set it logs an
     * error and reports failure at once, without running anything.
     */
    public void reverse_custom(String videoPath,
                               String outPath,
                               boolean isReverseVideo,
                               boolean isReverseAudio,OnEditorListener onEditorListener) {


// gen cmd start
        if (!isReverseVideo && !isReverseAudio) {
            Log.e("ffmpeg", "parameter error");
            onEditorListener.onFailure();

            return;
        }
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg")
                .append("-y")
                .append("-i")
                .append(videoPath)
                .append("-filter_complex");
        // Filter chains are joined with ';'. With both flags the string is
        // "[0:v]reverse[v];[0:a]areverse[a];" and the trim below removes the last ';'. The early
        // return guarantees the string is non-empty, so the substring length never goes negative.
        String cmd_tmp = "";
        if (isReverseVideo) {
            cmd_tmp += "[0:v]reverse[v];";
        }
        if (isReverseAudio) {
            cmd_tmp += "[0:a]areverse[a];";
        }

        // drop the trailing ';'
        cmd.append(cmd_tmp.substring(0, cmd_tmp.length() - 1));
        // Each labelled filter output is mapped into the file. With explicit -map options ffmpeg
        // writes only the mapped streams, so a stream that is not reversed is left out of the
        // output.
        if (isReverseVideo) {
            cmd.append("-map").append("[v]");
        }
        if (isReverseAudio) {
            cmd.append("-map").append("[a]");
        }
        // Audio-only output is given the libmp3lame encoder; when video is included, ffmpeg picks
        // the encoders itself.
        if (isReverseAudio && !isReverseVideo) {
            cmd.append("-acodec").append("libmp3lame");
        }
        // Options must come before the output path, so the path is appended last.
        cmd.append("-preset").append("superfast").append(outPath);
// gen cmd end
        long duration = VideoUitls.getDuration(videoPath);

        // The input's duration from VideoUitls.getDuration is passed with the command to
        // FFmpegCmd.exec.
        execCmd(cmd, duration, onEditorListener);

    }

    /**
     * Converts the argument list to the array that FFmpegCmd.exec takes and logs each argument and
     * their concatenation. It then forwards the success, failure and progress callbacks unchanged
     * to the caller's listener.
     */
    private static void execCmd(CmdList cmdList, long total, OnEditorListener onEditorListener) {
        String[] command = cmdList.toArray(new String[cmdList.size()]);
        String cmd = "";
        for(String tmp : command) {
            cmd += tmp;
            Log.v("EpMediaF", tmp);
        }
        Log.v("EpMediaF", "cmd:" + cmd);
        FFmpegCmd.exec(command, total, new OnEditorListener() {
            @Override
            public void onSuccess() {
                onEditorListener.onSuccess();

            }

            @Override
            public void onFailure() {
                onEditorListener.onFailure();


            }

            @Override
            public void onProgress(float progress) {
                onEditorListener.onProgress(progress);
            }
        });
    }



    /**
     * Extracts frames from the selected video as JPEG files into a new timestamped subfolder of
     * Converter, sized to the video's width and height as displayed.
     */
    void videotoimageconverter()
    {
        String DestinationVideo = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
        File save_path_folder=new File(Environment.getExternalStorageDirectory()+"/Converter/"+DestinationVideo+"/");
        save_path_folder.mkdirs();

        // %03d is replaced by a three-digit frame counter, so the first frame is written as
        // loop001123.jpg, the next as loop002123.jpg.
        String frames=save_path_folder+"/"+"loop%03d"+"123"+".jpg";
        progressBar.setVisibility(View.VISIBLE);

        // Each call reads the file's metadata again. Because the size is rotation-corrected, a
        // portrait clip gives portrait images.
        int height=getVideoResolution( tite.getText().toString()).getHeight();
        int width=getVideoResolution( tite.getText().toString()).getWidth();
        EpEditor.video2pic(tite.getText().toString(),frames,width,height,10f, new OnEditorListener() {
            @Override
            public void onSuccess() {


                runOnUiThread(() ->
                {

                    progressBar.setVisibility(View.GONE);
                    show_result("File create successfully. File path is "+save_path_folder.toString());

                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(() ->
                {

                    progressBar.setVisibility(View.GONE);
                    show_result("Something went wrong");

                });
            }

            @Override
            public void onProgress(float progress) {

            }
        });

    }
    /**
     * Hands the job to CommandsApplier with ffmpeg options that scale to 500 pixels wide with the
     * height following the aspect ratio (-1), keep only the first 10 seconds (-t 10) and output 10
     * frames per second (-r 10), for at most about 100 frames.
     */
    void videotogif()
    {
        progressBar.setVisibility(View.VISIBLE);
        new CommandsApplier().change_video_format(progressBar,"gif",Rewindvideo.this,tite.getText().toString(),
                "-vf scale=500:-1 -t 10 -r 10");
    }
    /**
     * Uses ffmpeg's segment muxer to split the input into consecutive MP4 pieces of about 180
     * seconds; a 420-second clip gives pieces of roughly 180, 180 and 60 seconds. -strftime 1
     * makes the muxer expand time-format fields in the output name.
     */
    void video_cutter()
    {
        progressBar.setVisibility(View.VISIBLE);
        new CommandsApplier().change_video_format(progressBar,"multipart_vdo",Rewindvideo.this,tite.getText().toString(),
                "-f segment -strftime 1 -segment_time 180 -segment_format mp4");

    }




    /**
     * Shows msgs in a cancelable dialog whose only button closes it; both success and error
     * messages go through here.
     */
    void show_result(String msgs)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msgs);
        builder.setCancelable(true);
        builder.setTitle("Alert");
        builder.setPositiveButton(
                "Done",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();

    }

    @SneakyThrows
    public int getVideoRotation(String videoFilePath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoFilePath);
        int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        mediaMetadataRetriever.release();
        return rotation;
    }

    /**
     * Returns the size as displayed. For a 90 or 270 degree tag, width and height are swapped, so
     * a 1920x1080 stream tagged 90 yields 1080 wide by 1920 high; any other angle keeps the stored
     * order.
     */
    @SneakyThrows
    public Size getVideoResolution(String videoFilePath) {

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoFilePath);

        int videoWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        mediaMetadataRetriever.release();
        // The retriever is released before getVideoRotation opens its own on the same path.
        int rotation = getVideoRotation(videoFilePath);
        if (rotation == 90 || rotation == 270) {
            return new Size(videoHeight, videoWidth);
        } else {
            return new Size(videoWidth, videoHeight);
        }

    }






    /**
     * Creates the interstitial with the ad unit id from resources; its listener methods are empty,
     * so loading, failure and closing trigger nothing here.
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

    private void loadInterstitial() {

        // Builds an ad request and starts loading it into mInterstitialAd, which must already have
        // been created by newInterstitialAd.
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Back is handled here: the ad is shown if loaded, the activity finishes, and returning true
     * stops the default back handling.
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
