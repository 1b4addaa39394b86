/*
 * Lists the file names in the Converter folder in sorted order and, on a tap, offers the chosen
 * file to other apps through a chooser. The folder is created first so that listing it works on a
 * first run. The one sorted array backs both the adapter and the tap handler, so a list position
 * always maps to the same name.
 */
package com.callevex.video.dhand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

/**
 * Lists what the tools wrote into the Converter folder. A tap hands the file to an app that can show
 * it, through the FileProvider that the manifest declares.
 */
public class Alldatafiles extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alldatafiles);
        File folder = new File(Environment.getExternalStorageDirectory() + "/Converter/");
        folder.mkdirs();
        String[] names = folder.list();
        Arrays.sort(names);
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            File file = new File(folder, names[position]);
            // The extension comes from the name, so "clip.mp4" gives "mp4" and the MIME map gives
            // "video/mp4"; an extension the map does not know gives a null type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            // The grant lets the receiving app read the content Uri without a storage permission
            // of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open with"));
        });
    }
}
