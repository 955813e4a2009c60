/*
 * Lets the user pick one PDF from the files found by scanning external storage, and returns its
 * path to the caller. onCreate starts a PdfScanTask from the storage root, and its listener fills
 * a three-column grid adapter when results arrive. The selection lives in two activity fields that
 * the adapter's holders read and write: a row tap sets or clears them and refreshes the affected
 * rows. The done button returns the chosen path as the "fPath" extra with "translate" set to true,
 * or shows a toast when nothing is chosen.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.fetchPdf;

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

import app.scan.PdfEntry;
import app.scan.PdfScanTask;

import java.io.File;
import java.util.ArrayList;

public class MyDocumentShowActivity extends AppCompatActivity {

    public Activity activity;

    public PdfScanTask fileFinder;
    public DocumentAdapter adapter;
    /**
     * Index of the ticked row in the adapter, -1 when no row is ticked; kept in step with
     * selectedPath.
     */
    public int selectedPosition = -1;
    /**
     * Path of the ticked file, empty when none is ticked; onDoneClicked treats the empty string as
     * no selection.
     */
    public String selectedPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_show);

        activity = MyDocumentShowActivity.this;

        RecyclerView recyclerView = findViewById(R.id.recView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new DocumentAdapter();
        recyclerView.setAdapter(adapter);

        fileFinder = new PdfScanTask(MyDocumentShowActivity.this);
        fileFinder.setListener(this::onFilesLoaded);
        // The scan runs asynchronously; its results reach onFilesLoaded through the listener.
        fileFinder.execute(Environment.getExternalStorageDirectory());


        findViewById(R.id.tv_done).setOnClickListener(this::onDoneClicked);
    }

    private void onFilesLoaded(ArrayList entries) {
        // A null or empty result leaves the grid empty without any message.
        if (entries != null && entries.size() > 0) {
            adapter.setItems(entries);
        }
    }

    private void onDoneClicked(View view) {

        // Checks the path rather than the position, since a deselection clears both together.
        if (!selectedPath.equals("")) {
            Intent intent = new Intent();
            intent.putExtra("translate", true);
            intent.putExtra("fPath", selectedPath);
            setResult(RESULT_OK, intent);
            finish();
        } else Toast.makeText(activity, "No File Selected", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Detaching the listener keeps a scan that finishes after destruction from calling back
        // into this activity.
        if (fileFinder != null) fileFinder.setListener(null);
    }

    public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

        public ArrayList<PdfEntry> items = new ArrayList<>();

        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DocumentViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_doc_show, parent, false));
        }

        @Override
        public void onBindViewHolder(DocumentViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).name);
            // Only the row matching selectedPosition shows the tick and highlight, and every other
            // row is reset, so recycled views don't keep a stale tick.
            if (selectedPosition == position) {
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
            return items == null ? 0 : items.size();
        }

        public void setItems(ArrayList<PdfEntry> items) {
            // The list is adopted as given and the whole grid is redrawn; selectedPosition is not
            // changed here.
            this.items = items;
            notifyDataSetChanged();
        }

        public class DocumentViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public ImageView tickView;
            public RelativeLayout background;

            public DocumentViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_f_name);
                tickView = itemView.findViewById(R.id.iv_tick);
                background = itemView.findViewById(R.id.bg_rel);
                itemView.setOnClickListener(this::onItemClicked);
            }

            private void onItemClicked(View view) {
                int pos = getAdapterPosition();

                // A holder without a valid position ignores the click.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                // Three cases: nothing is selected yet, the selected row is tapped again, or the
                // selection moves to another row.
                if (selectedPosition == -1) {
                    selectedPath = items.get(pos).path;
                    selectedPosition = pos;
                } else if (selectedPosition == pos) {
                    selectedPath = "";
                    // The old position is saved before selectedPosition is overwritten, so the row
                    // losing its tick is passed to notifyItemChanged as well.
                    int previous = selectedPosition;
                    selectedPosition = -1;
                    DocumentAdapter.this.notifyItemChanged(previous);
                    return;
                } else {
                    selectedPath = items.get(pos).path;
                    int previous = selectedPosition;
                    selectedPosition = pos;
                    // Example: with row 2 ticked, tapping row 5 refreshes row 2 here to drop its
                    // tick, and row 5 below to show it.
                    DocumentAdapter.this.notifyItemChanged(previous);
                }

                // Shared by the first and third cases to redraw the newly ticked row.
                DocumentAdapter.this.notifyItemChanged(selectedPosition);
            }
        }
    }
}
