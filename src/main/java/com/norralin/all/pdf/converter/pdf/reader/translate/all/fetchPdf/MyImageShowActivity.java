/*
 * Runs an ImageScanTask over external storage for the file type passed in the "getType" extra, and
 * shows the results in a three-column grid with thumbnails loaded by Glide. Selection state lives
 * on each ImageEntry, while selectedCount tracks how many are ticked so that taps can enforce the
 * limit and update the counter label. The adapter has no list of its own and reads the activity's
 * images field, so replacing that field and notifying the adapter is enough to refresh the grid.
 * The done button gathers the ticked entries in grid order before finishing.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import com.bumptech.glide.Glide;

import app.scan.ImageEntry;
import app.scan.ImageScanTask;
import app.core.util.AdsTranslateUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A multi-select picker for up to 50 images found under external storage. The chosen paths are
 * returned through AdsTranslateUtils.pickedImagePaths, not through the result intent.
 */
public class MyImageShowActivity extends AppCompatActivity {

    public Bundle extras;
    public ArrayList<ImageEntry> images;
    public Activity activity;
    /**
     * Default scan type, used only when the activity was started without extras.
     */
    public int fileType = 3;
    /**
     * selectedCount is the number of entries currently ticked; maxSelection caps it and appears as
     * the denominator of the counter label.
     */
    public int selectedCount = 0, maxSelection = 50;
    public TextView selectedCountView;
    public ImageScanTask imageFinder;
    public MyImageShowActivity.ImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_show);

        activity = MyImageShowActivity.this;

        extras = getIntent().getExtras();

        if (extras != null)
            fileType = extras.getInt("getType");

        images = new ArrayList<>();

        selectedCountView = findViewById(R.id.tv_selectedFiles);

        RecyclerView recyclerView = findViewById(R.id.recView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);

        imageFinder = new ImageScanTask(MyImageShowActivity.this, fileType);
        imageFinder.setListener(this::onImagesLoaded);
        imageFinder.execute(Environment.getExternalStorageDirectory());


        findViewById(R.id.tv_done).setOnClickListener(this::onDoneClicked);
    }

    private void onImagesLoaded(ArrayList entries) {
        if (entries != null && entries.size() > 0) {
            // The scan's list replaces the initial empty one, and the adapter picks it up because
            // it reads this field directly.
            images = entries;
            adapter.notifyDataSetChanged();
        } else {
            // Without results the empty-state view is shown and the grid stays blank.
            findViewById(R.id.tv_Empty).setVisibility(View.VISIBLE);
        }
    }

    private void onDoneClicked(View view) {

        try {
            // A new list is built on every tap, so earlier picks never carry over; when nothing is
            // ticked it stays empty.
            AdsTranslateUtils.pickedImagePaths = new ArrayList<>();

            for (int i = 0; i < images.size(); i++)
                if (images.get(i).isSelected())
                    AdsTranslateUtils.pickedImagePaths.add(images.get(i).getPath());

            // The paths travel in the static list; the result intent carries only the translate
            // flag.
            if (AdsTranslateUtils.pickedImagePaths != null && AdsTranslateUtils.pickedImagePaths.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("translate", true);
                setResult(RESULT_OK, intent);
                finish();
            } else Toast.makeText(activity, "No File Selected", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Detaching the listener keeps a scan that finishes after destruction from calling back
        // into this activity.
        if (imageFinder != null) imageFinder.setListener(null);
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {


        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_image_show, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            holder.titleView.setText(images.get(position).getTitle());

            // Passing the activity to Glide.with ties the load to its lifecycle; the placeholder
            // shows until the thumbnail is decoded.
            Glide.with(MyImageShowActivity.this).load(images.get(position).getPath()).placeholder(R.drawable.placeholder).into(holder.imageView);

            // Every branch sets all three views, so a recycled holder never keeps another image's
            // selected look.
            if (images.get(position).isSelected()) {
                holder.tickView.setVisibility(View.VISIBLE);
                holder.background.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
            } else {
                holder.tickView.setVisibility(View.GONE);
                holder.background.setVisibility(View.GONE);
                holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.black));
            }
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView tickView, imageView;
            public RelativeLayout background;

            @SuppressLint("SetTextI18n")
            public ImageViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_f_name);
                tickView = itemView.findViewById(R.id.iv_tick);
                background = itemView.findViewById(R.id.bg_rel);
                imageView = itemView.findViewById(R.id.iv);
                itemView.setOnClickListener(this::onItemClicked);
            }

            private void onItemClicked(View view) {
                int pos = getAdapterPosition();

                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                // Deselecting is checked first, so at the limit a ticked image can still be
                // unticked.
                if (images.get(pos).isSelected() && selectedCount > 0) {
                    selectedCount--;
                    images.get(pos).setSelected(false);
                    ImageAdapter.this.notifyItemChanged(pos);
                } else {

                    // Example: with 50 ticked, tapping an unticked image only shows the toast, and
                    // the count stays 50.
                    if (selectedCount >= maxSelection)
                        Toast.makeText(activity, "Selection Limit Exceed", Toast.LENGTH_SHORT).show();
                    else {
                        selectedCount++;
                        images.get(pos).setSelected(true);
                        ImageAdapter.this.notifyItemChanged(pos);
                    }
                }

                // Example: 0 ticked shows "Select File", and 7 ticked shows "7/50".
                selectedCountView.setText(selectedCount == 0 ? "Select File" : selectedCount + "/" + maxSelection);
            }
        }
    }
}
