/*
 * Lists every .mp4, .mkv and .mov file under external storage in a two-column grid and returns the
 * path of the tapped one to the caller. onCreate starts a background thread that fills video_list
 * by walking directories recursively, then builds the adapter on the UI thread once the walk ends.
 * A tap on an item puts its path in the "result" extra of the starting intent, sets RESULT_OK and
 * closes the screen.
 */
package com.callevex.video.dhand;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Videopickerutility extends AppCompatActivity{
    /**
     * Filled only by walkdir on the scan thread, and read by the adapter only after the scan has
     * finished.
     */
    List<VideoModal> video_list =new ArrayList<>();
    MoviesAdapter mAdapter;
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    String get_type="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopickerutility);
        getSupportActionBar().hide();
        recyclerView = findViewById(R.id.PhoneVideoList);
        // Two vertical columns; items may move between spans to close gaps, and item animations
        // are switched off below.
        StaggeredGridLayoutManager _sGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        _sGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(_sGridLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // The storage tree is scanned on a background thread; the grid is shown once it is done.
        new Thread(() -> {
            walkdir(Environment.getExternalStorageDirectory());
            runOnUiThread(() -> {
                mAdapter = new MoviesAdapter(video_list);
                recyclerView.setAdapter(mAdapter);
            });
        }).start();

    }







    /**
     * Adapter over the scanned list that binds the name, selection marker and thumbnail of each
     * VideoModal.
     */
    public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder>  {

        private List<VideoModal> moviesList;

        public class MyViewHolder extends RecyclerView.ViewHolder  {
            TextView title_txt;
            ImageView imgs,select_un_select;

            public MyViewHolder(View view) {
                super(view);
                title_txt = view.findViewById(R.id.text);
                imgs = view.findViewById(R.id.imageView);
                select_un_select=view.findViewById(R.id.select_un_select);
            }

        }

        public MoviesAdapter(List<VideoModal> moviesList) {
            this.moviesList = moviesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is attached once per created view, not per bound item, so the
                    // item's position is looked up from the view at click time.
                    int itemPosition = recyclerView.getChildLayoutPosition(v);
                    VideoModal item = moviesList.get(itemPosition);

                    // return the chosen video path to the caller
                    Intent intent = getIntent();
                    intent.putExtra("result", item.getVideo_url());
                    setResult(RESULT_OK, intent);
                    finish();



                }
            });
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            VideoModal movie = moviesList.get(position);



            holder.title_txt.setVisibility(View.VISIBLE);
            holder.title_txt.setText(moviesList.get(position).getName());

            // Status 1 shows the selection marker; walkdir creates every entry with status 0, so
            // scanned items appear unmarked.
            if (movie.getStatus() == 1) {
                holder.select_un_select.setVisibility(View.VISIBLE);
            } else {
                holder.select_un_select.setVisibility(View.GONE);
            }
            // Glide loads a still bitmap of the local video file as the thumbnail and shows the
            // placeholder meanwhile.
            Glide.with(Videopickerutility.this)
                    .asBitmap()
                    .placeholder(R.drawable.gallery_yello_icns)
                    .load(Uri.fromFile(new File(movie.getVideo_url()))).into(holder.imgs);


        }

        @Override
        public int getItemCount() {
            return moviesList.size();
        }
    }




    /**
     * Walks the tree depth-first, descending into each subfolder as it is met. Files are matched
     * by case-sensitive suffix, so a file named CLIP.MP4 is not listed. listFiles returns null for
     * a folder it cannot read, and such a folder is skipped.
     */
    public void walkdir(File dir) {


        File listFile[] = dir.listFiles();

        if (listFile != null) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    walkdir(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".mp4")
                            || listFile[i].getName().endsWith(".mkv") || listFile[i].getName().endsWith(".mov")) {
                        video_list.add(new VideoModal(listFile[i].getName(),listFile[i].getAbsolutePath(),0));

                    }
                }
            }
        }

    }

}
