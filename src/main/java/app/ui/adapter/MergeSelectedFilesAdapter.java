/*
 * Lists the file paths chosen for a merge, showing each row's file name through
 * FileActions.fileNameOf. Taps on a row's view, remove, up and down buttons go to a
 * FileActionListener. The adapter never edits the list; the listener is expected to change the
 * shared fileNames list and then call refresh so the rows redraw.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import app.pdf.files.FileActions;

import java.util.ArrayList;

public class MergeSelectedFilesAdapter extends RecyclerView.Adapter<MergeSelectedFilesAdapter.FileViewHolder> {

    /**
     * The caller's own list instance, held without a copy, so the caller's changes show on the
     * next refresh.
     */
    public final ArrayList<String> fileNames;
    public final FileActionListener listener;

    public MergeSelectedFilesAdapter(Activity activity, ArrayList<String> fileNames, FileActionListener listener) {
        this.fileNames = fileNames;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(FileViewHolder fileViewHolder, int i) {
        fileViewHolder.fileNameView.setText(FileActions.fileNameOf(this.fileNames.get(i)));
    }
    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_merge_selected_files, viewGroup, false);
        return new FileViewHolder(view);
    }

    @Override
    public int getItemCount() {
        ArrayList<String> names = this.fileNames;
        if (names == null) {
            return 0;
        }
        return names.size();
    }

    /**
     * Redraws every row after the listener has changed fileNames.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * One OnClickListener, the holder itself, serves all four buttons and tells them apart by view
     * id.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView fileNameView;
        public ImageView removeButton;
        public ImageView viewButton;
        public ImageView upButton, downButton;

        public FileViewHolder(View view) {
            super(view);
            this.fileNameView = view.findViewById(R.id.fileName);
            this.viewButton = view.findViewById(R.id.view_file);
            this.removeButton = view.findViewById(R.id.remove);
            this.downButton = view.findViewById(R.id.down_file);
            this.upButton = view.findViewById(R.id.up_file);
            this.viewButton.setOnClickListener(this);
            this.removeButton.setOnClickListener(this);
            this.upButton.setOnClickListener(this);
            this.downButton.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.view_file) {
                listener.onViewFile(fileNames.get(getAdapterPosition()));
            } else if (v.getId() == R.id.up_file) {
                // The first row has nothing above it, so a move up from position 0 is ignored.
                if (getAdapterPosition() != 0)
                    listener.onMoveUp(getAdapterPosition());
            } else if (v.getId() == R.id.down_file) {

                // Ignores a move down from the last row: with 3 files, position 2 gives 2 + 1 ==
                // 3, so no call is made.
                if (fileNames.size() != getAdapterPosition() + 1)
                    listener.onMoveDown(getAdapterPosition());
            } else {
                // Remove is the only other registered button, so every remaining click lands here.
                listener.onRemoveFile(fileNames.get(getAdapterPosition()));
            }
        }
    }

    /**
     * View and remove pass the file path, while moves pass the row position, which the listener
     * uses to swap entries.
     */
    public interface FileActionListener {
        void onViewFile(String path);

        void onMoveUp(int position);

        void onMoveDown(int position);

        void onRemoveFile(String path);
    }
}
