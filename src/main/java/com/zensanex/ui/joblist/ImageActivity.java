/*
 * Collects images for a report. The add button opens a system chooser for one or more images.
 * onActivityResult copies each chosen image into a new file under getExternalFilesDir(null) and
 * appends its path to paths, the same list the adapter shows. Removing a picture only drops its
 * path from the list. Done returns whatever paths holds, possibly nothing.
 */
package com.zensanex.ui.joblist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.helper.OnImageClickListener;
import com.zensanex.ui.joblist.adapter.ImageAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks images for the report. Each pick is copied into the app's files, and the file paths go
 * back to the report as the Serializable "mylist".
 */
public class ImageActivity extends AppCompatActivity implements OnImageClickListener {
    private static final int PICK_IMAGES = 1;
    private final ArrayList<String> paths = new ArrayList<>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        RecyclerView recyclerView = findViewById(R.id.Recyler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // paths is given to the adapter as the list to show, so every change to it is followed by
        // notifyDataSetChanged.
        adapter = new ImageAdapter(this, this, paths, 1);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.add_image).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Images"), PICK_IMAGES);
        });
        findViewById(R.id.done).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("mylist", paths));
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData, while a single pick may come only through getData, so
        // both are checked.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Names combine the current millisecond with the list size, so copies made within one
            // millisecond still differ: with two paths held, three quick copies end in _2, _3 and
            // _4. The size grows only when a copy succeeds.
            File file = new File(getExternalFilesDir(null), "image_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
            // A URI the resolver cannot open, or one that yields a null stream, ends in the catch.
            // That image is skipped with a toast and the loop goes on with the rest.
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The path is added only after the whole stream has been copied, so a listed path
                // never points at a half-written copy.
                paths.add(file.getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                Toast.makeText(this, "Could not read the image", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSumClick(int value) {
    }

    @Override
    public void onImageClick(String path, String code) {
        // Removes the first equal path; the copied file itself stays on disk.
        paths.remove(path);
        adapter.notifyDataSetChanged();
    }
}
