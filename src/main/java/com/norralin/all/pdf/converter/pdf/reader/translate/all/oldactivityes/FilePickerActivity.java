/*
 * The activity reads its ScanSettings, sets up a selection adapter backed by a paged-list differ,
 * and observes a MediaViewModel whose paged list feeds the adapter. Single-choice mode hides the
 * done button, and any tap returns a one-item list. In multi mode, taps here do nothing directly;
 * selection changes reach the activity through the selection callback, which repaints the affected
 * row. Both paths end in returnFiles, which sets RESULT_OK and closes the activity.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import app.media.config.ScanSettings;
import app.media.feed.FileItem;
import app.media.feed.MediaViewModel;
import app.selection.SelectionAdapter;

import java.util.ArrayList;

/**
 * Lists the files on storage that the ScanSettings in the "CONFIGS" extra asks for, through the
 * media store, and returns the chosen ones in the "MEDIA_FILES" extra as an ArrayList of FileItem.
 * In single-choice mode a tap returns the tapped file; otherwise taps select up to the limit and
 * the done button returns the selection.
 */
public class FilePickerActivity extends AppCompatActivity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    public ScanSettings config;
    public FileListAdapter adapter;
    public MediaViewModel viewModel;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        // No null check is made: every later step dereferences config, so callers must supply the
        // extra.
        config = getIntent().getParcelableExtra(CONFIGS);
        RecyclerView fileList = findViewById(R.id.file_list);
        emptyView = findViewById(R.id.empty_view);
        Button doneButton = findViewById(R.id.btn_done);

        adapter = new FileListAdapter();
        // The limit and the multi-select flag both come from the same settings that drive the
        // media query below.
        adapter.setMaxSelection(config.getMaxSelection());
        adapter.setMultiSelect(!config.isSingleChoiceMode());
        // Every row tap goes to onFileClicked, which acts only in single-choice mode.
        adapter.clickListener = (v, position) -> onFileClicked(position);
        adapter.setSelectionCallback(new SelectionAdapter.SelectionCallback<FileListAdapter.FileHolder>() {
            @Override
            public void onSelectionStarted() {
            }

            @Override
            public void onSelectionEnded() {
            }

            @Override
            public void onItemSelected(FileListAdapter.FileHolder holder, int position) {
                // The row is refreshed so that its activated look, which onBindViewHolder sets
                // from isSelected, follows the change. Deselection does the same.
                adapter.refreshPosition(position);
            }

            @Override
            public void onItemDeselected(FileListAdapter.FileHolder holder, int position) {
                adapter.refreshPosition(position);
            }

            @Override
            public void onSelectionLimitReached() {
            }
        });
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setAdapter(adapter);

        // The button is shown only when several files can be picked, since single-choice mode
        // returns on the tap itself.
        doneButton.setVisibility(config.isSingleChoiceMode() ? View.GONE : View.VISIBLE);
        // The button returns whatever is selected, which may be an empty list.
        doneButton.setOnClickListener(v -> returnFiles(adapter.getSelectedItems()));

        // ViewModelProvider keeps the view model across configuration changes, so the query is not
        // rebuilt on rotation. The factory gets the content resolver and the settings that shape
        // the query.
        viewModel = new ViewModelProvider(this,
                new MediaViewModel.MediaViewModelFactory(getContentResolver(), config, null))
                .get(MediaViewModel.class);
        // Each new paged list is diffed against the previous one through FILE_DIFF. The empty view
        // shows only while the list has no items.
        viewModel.pagedList.observe(this, files -> {
            adapter.dataSource.submitList(files);
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    public void onFileClicked(int position) {
        if (config.isSingleChoiceMode()) {
            ArrayList<FileItem> files = new ArrayList<>();
            files.add(adapter.getItem(position));
            returnFiles(files);
        }
    }

    /**
     * The list goes back as a parcelable list under MEDIA_FILES, and finish closes the picker at
     * once.
     */
    public void returnFiles(ArrayList<FileItem> files) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(MEDIA_FILES, files);
        setResult(RESULT_OK, data);
        finish();
    }

    public static final DiffUtil.ItemCallback<FileItem> FILE_DIFF = new DiffUtil.ItemCallback<FileItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull FileItem oldItem, @NonNull FileItem newItem) {
            // Two entries count as the same file when their ids match, even if their paths differ.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull FileItem oldItem, @NonNull FileItem newItem) {
            // A row is rebound only when size or path changes, so a change in the name alone does
            // not redraw it.
            return oldItem.getSize() == newItem.getSize() && oldItem.getPath().equals(newItem.getPath());
        }
    };

    public static class FileListAdapter extends SelectionAdapter<FileListAdapter.FileHolder> {

        public FileListAdapter() {
            // The differ is given this adapter as the target for its list updates.
            setDataSource(new AsyncPagedListDiffer<>(this, FILE_DIFF));
        }

        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_picker, parent, false);
            return new FileHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            FileItem item = getItem(position);
            holder.fileName.setText(item.getName());
            holder.fileDetails.setText(Formatter.formatShortFileSize(holder.itemView.getContext(), item.getSize()));
            // The activated state is what marks a selected row in the layout.
            holder.itemView.setActivated(isSelected(item));
        }

        public class FileHolder extends SelectionAdapter<FileHolder>.BaseViewHolder {
            public TextView fileName;
            public TextView fileDetails;

            public FileHolder(View itemView) {
                super(itemView);
                fileName = itemView.findViewById(R.id.file_name);
                fileDetails = itemView.findViewById(R.id.file_details);
            }
        }
    }
}
