/*
 * Each bind decodes the image file again from its path. Removal is left to the listener, which in
 * ImageActivity drops the path and notifies the adapter.
 */
package com.zensanex.ui.joblist.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensanex.R;
import com.zensanex.helper.OnImageClickListener;

import java.util.ArrayList;

/**
 * Shows picked images from their file paths. Flag 1 adds a remove icon that reports the path to
 * the listener; flag 2 only shows them.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private final Context context;
    private final OnImageClickListener listener;
    private final ArrayList<String> paths;
    private final int flag;

    public ImageAdapter(Context context, OnImageClickListener listener, ArrayList<String> paths, int flag) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        this.flag = flag;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, one sixteenth of the
        // pixels: a 4000×3000 photo becomes 1000×750.
        options.inSampleSize = 4;
        // An unreadable file makes decodeFile return null, which leaves the row's image blank.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        holder.cancel.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
        // The position is read at click time, so after earlier rows are removed the click still
        // maps to the row's current path.
        holder.cancel.setOnClickListener(v -> listener.onImageClick(paths.get(holder.getAdapterPosition()), ""));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return paths == null ? 0 : paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image, cancel;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            cancel = view.findViewById(R.id.cancel);
        }
    }
}
