/*
 * Lists the PDF files the app's converters have written, from one output folder picked by the
 * "chooseDir" extra or, for "allpdf", from a background scan of the whole AllPdfConverter folder.
 * Both paths build historyItems with the newest first, insert ad placeholder rows and then create
 * HistoryAdapter, which draws file rows and ad rows by view type. A tap on a row opens a dialog to
 * print, share, delete or open the file, and a long press starts selection mode. In selection
 * mode, selectedPositions and the static FileInfo.count track the chosen rows for bulk share or
 * delete. Back and background taps leave selection mode; otherwise back opens the converter screen
 * that matches chooseDir.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;
import app.core.util.AdsTranslateUtils;
import app.pdf.data.ToastHelper;
import app.model.FileInfo;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.CompressPdfFilesActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.EditTextToPdfActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.ImageToPdfActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.PdfMergeFilesActivity;
import com.norralin.all.pdf.converter.pdf.reader.translate.all.oldactivityes.WordToPdfActivity;
import app.scan.PdfInfoScanTask;
import app.pdf.files.FileActions;
import app.pdf.files.UiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PdfCreateHistoryActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Rows the adapter shows: file rows mixed with placeholder rows whose name and path are both
     * "HelloAdd#". It stays null when no file is found, and the adapter is created only after it
     * holds at least one row.
     */
    private List<FileInfo> historyItems;
    /**
     * Set when the folder is missing or empty or the scan finds nothing; background taps do
     * nothing while it is true.
     */
    private boolean emptyState = false;
    private File historyDir;
    /**
     * True means one folder is read synchronously in onCreate; false, set only for chooseDir
     * "allpdf", means results come later from PdfInfoScanTask.
     */
    private boolean localMode = true;
    private PdfInfoScanTask pdfScanTask;
    /**
     * Taken from the intent extras, defaulting to "" when the key is absent; it picks the folder,
     * the title and the screen onBackAction returns to.
     */
    private String chooseDir;
    private TextView selectionCountText;
    private ImageView shareSelectedButton, deleteSelectedButton;
    private RelativeLayout selectionBar, rootLayout;
    private HistoryAdapter adapter;
    private boolean selectionMode = false;
    /**
     * Adapter positions of the selected rows, in the order they were chosen; bulk delete sorts it
     * in descending order first.
     */
    private List<Integer> selectedPositions;
    /**
     * The most recent dialog built by showMoreDialog; each of its button handlers dismisses it
     * when it is showing.
     */
    private AlertDialog moreDialog;
    /**
     * A single inflated view reused for every dialog, so it must be detached from its old parent
     * before each reuse.
     */
    private View moreView;



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener keeps a scan that finishes after this screen is gone from calling
        // onScanResult.
        if (pdfScanTask != null) {
            pdfScanTask.setListener(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_create_history);

        activity = this;
        selectedPositions = new ArrayList<>();
        TextView tvTitle = findViewById(R.id.tvHistory);
        // Inflated once here; showMoreDialog inflates it again only if it is null.
        moreView = LayoutInflater.from(activity).inflate(R.layout.dialog_pdf_history_more, null);


        UiUtils.setBoldFont(this, findViewById(R.id.tvHistory));
        UiUtils.setRegularFont(this, findViewById(R.id.tv));

        // bindViews must run first, because setClickListeners attaches to the views it finds.
        bindViews();
        setClickListeners();
        // count is static, so it serves as this screen's selection counter. It is reset
        // here and wherever the selection is cleared, so a count left from earlier cannot leak in.
        FileInfo.count = 0;

        Bundle extras = getIntent().getExtras();
        // Only "allpdf" switches to scan mode; any other value keeps localMode and is resolved to
        // a folder below.
        if (extras != null) {
            chooseDir = extras.getString("chooseDir", "");

            if (chooseDir.equals("allpdf")) {
                localMode = false;
                tvTitle.setText("All PDF History");
            }
        }

        if (localMode) {
            try {
                // Each known value sets the title and one subfolder of AllPdfConverter on external
                // storage; for example "png" reads AllPdfConverter/imageToPDF/png/ and "forMerge"
                // reads AllPdfConverter/mergeFiles/.
                switch (chooseDir) {
                    case "forWord":
                        tvTitle.setText("Dccument to PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/wordToPDf/");
                        break;
                    case "fortext":
                        tvTitle.setText("Text to PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/textToPDF/");
                        break;
                    case "forMerge":
                        tvTitle.setText("Merge PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/mergeFiles/");
                        break;
                    case "forCompress":
                        tvTitle.setText("Compress PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/CompressedFiles/");
                        break;
                    case "png":
                        tvTitle.setText("Png to PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/imageToPDF/png/");
                        break;
                    case "jpeg":
                        tvTitle.setText("Jpeg to PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/imageToPDF/Jpeg/");
                        break;
                    case "all":
                        tvTitle.setText("Image to PDF History");
                        historyDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter" + "/imageToPDF/all/");
                        break;

                }
            } catch (Exception ignored) {
            }


            // A missing path, or one that is not a directory, shows the empty view r1 and sets
            // emptyState, so no adapter is created.
            if (!historyDir.isDirectory() || !historyDir.exists()) {
                findViewById(R.id.r1).setVisibility(View.VISIBLE);
                emptyState = true;
            } else {
                // listFiles returns null when the folder can't be listed; that case and an empty
                // folder both fall to the empty view in the else branch.
                File[] files = historyDir.listFiles();

                if (files != null && files.length > 0) {
                    emptyState = false;

                    // Sorts oldest first by lastModified. Both branches give the same order; the
                    // version check only picks Long.compare where it is available.
                    Arrays.sort(files, (o1, o2) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            return Long.compare(o1.lastModified(), o2.lastModified());
                        } else {
                            return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
                        }
                    });

                    historyItems = new ArrayList<>();

                    for (File file : files) {
                        String name = file.getName();
                        String path = file.getPath();
                        // Gives a short, locale-formatted size such as a few hundred kB or a value
                        // in MB, computed from the byte length.
                        String size = Formatter.formatShortFileSize(activity, file.length());
                        // Pattern gives a two-digit day, a two-digit month and a four-digit year,
                        // joined by hyphens.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String strDate = sdf.format(new Date(file.lastModified()));

                        historyItems.add(new FileInfo(name, path, size, strDate));
                    }

                    if (historyItems != null && historyItems.size() > 0) {
                        // After the oldest-first sort, reversing puts the newest file at the top
                        // of the list.
                        Collections.reverse(historyItems);

                        // ad placeholder rows: one at position 3, then every 13 rows
                        for (int i = 3; i <= historyItems.size(); i += 13) {
                            // The bound reads the growing size, so inserts count in. With 2 files
                            // nothing is added; with 3 files one placeholder goes at the end
                            // (index 3). With 16 files a placeholder goes at 3 (size becomes 17),
                            // then at 16 (size becomes 18), and i = 29 stops the loop.
                            historyItems.add(i, new FileInfo("HelloAdd#", "HelloAdd#"));
                        }

                        // The adapter is created only here, after the list is complete, so it
                        // never sees a partly built list.
                        setupRecyclerView();
                    }
                } else {
                    findViewById(R.id.r1).setVisibility(View.VISIBLE);
                    emptyState = true;
                }
            }
        } else {
            // Scan mode covers the whole AllPdfConverter folder; results arrive at onScanResult
            // through the listener rather than being returned here.
            pdfScanTask = new PdfInfoScanTask(this);
            pdfScanTask.setListener(this::onScanResult);
            pdfScanTask.execute(new File[]{new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AllPdfConverter")});
        }
    }



    /**
     * Builds the same newest-first list with placeholders as the local branch, but takes name,
     * size and date from the scanned FileInfo objects. A null or empty result shows the empty view
     * instead.
     */
    private void onScanResult(ArrayList<FileInfo> list) {
        if (list != null && list.size() > 0) {
            historyItems = new ArrayList<>();
            historyItems.addAll(list);
            // The scan returns folder order; sorted oldest first so the reverse below puts the
            // newest on top, as in the local branch.
            Collections.sort(historyItems, (o1, o2) -> Long.compare(new File(o1.path).lastModified(), new File(o2.path).lastModified()));

            if (historyItems != null && historyItems.size() > 0) {
                Collections.reverse(historyItems);

                // ad placeholder rows: one at position 3, then every 13 rows
                for (int i = 3; i <= historyItems.size(); i += 13) {
                    // Same rule as the local branch: one placeholder at index 3, then every 13th
                    // index, measured against the growing list.
                    historyItems.add(i, new FileInfo("HelloAdd#", "HelloAdd#"));
                }

                setupRecyclerView();
            }

        } else {
            findViewById(R.id.r1).setVisibility(View.VISIBLE);
            emptyState = true;
        }
    }



    /**
     * Must run after setContentView; textViewSize shows the selection count and head1 is the
     * selection bar that holds the share and delete buttons.
     */
    private void bindViews() {
        selectionCountText = findViewById(R.id.textViewSize);
        rootLayout = findViewById(R.id.wholeLayout);
        selectionBar = findViewById(R.id.head1);
        shareSelectedButton = findViewById(R.id.shareSelected);
        deleteSelectedButton = findViewById(R.id.deleteSelected);
        recyclerView = findViewById(R.id.mRecyclerView);
    }

    private void setClickListeners() {
        // The activity handles all three clicks itself in onClick, dispatching by view id.
        shareSelectedButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        deleteSelectedButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Routed through onBackAction so a back press in selection mode only clears the selection
        // and leaves the screen open.
        onBackAction();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Selection mode ends before deleting. Only entries whose file still exists are
                // removed from the list and passed to notifyItemRemoved.
                case R.id.deleteSelected:
                    try {
                        selectionMode = false;
                        selectionBar.setVisibility(View.GONE);
                        FileInfo.count = 0;
                        if (selectedPositions.size() > 0) {
                            // Removing from the highest position first keeps the lower positions
                            // valid. With selections {2, 5}, row 5 is removed and then row 2;
                            // removing row 2 first would shift the other row to 4 and the wrong
                            // row would go.
                            Collections.sort(selectedPositions, Collections.reverseOrder());
                            for (int i = 0; i < selectedPositions.size(); i++) {
                                File file = new File(historyItems.get(selectedPositions.get(i)).path);
                                if (file.exists()) {
                                    file.delete();
                                    // Tells the media scanner the path changed, so media listings
                                    // can drop the deleted file; the completion callback does
                                    // nothing.
                                    MediaScannerConnection.scanFile(activity, new String[]{(historyItems.get(selectedPositions.get(i)).path)}, null, (path, uri) -> {
                                    });
                                    int position = selectedPositions.get(i);
                                    historyItems.remove(position);
                                    adapter.notifyItemRemoved(position);
                                }

                            }
                            // A fresh list replaces the positions, since every one of them now
                            // refers to a row that was removed or has moved.
                            selectedPositions = new ArrayList<>();
                            // The empty view is shown once every file row has been deleted; ad
                            // rows left on their own don't count.
                            boolean onlyAdRows = true;
                            for (FileInfo item : historyItems) onlyAdRows &= "HelloAdd#".equals(item.path);
                            if (onlyAdRows) {
                                findViewById(R.id.r1).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With nothing selected, nothing is deleted and the user is told to
                            // pick files.
                            ToastHelper.show(activity, "select files first");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.shareSelected:
                    try {
                        FileInfo.count = 0;
                        selectionBar.setVisibility(View.GONE);
                        // Paths are gathered in selection order and passed to shareMultiplePdfs in
                        // one call.
                        if (selectedPositions.size() > 0) {
                            ArrayList<String> selectedPdfsPaths = new ArrayList<>();
                            for (int i = 0; i < selectedPositions.size(); i++) {
                                // add(i, ...) appends here, since i always equals the list's
                                // current size.
                                selectedPdfsPaths.add(i, (historyItems.get(selectedPositions.get(i)).path));
                            }
                            FileActions.shareMultiplePdfs(activity, selectedPdfsPaths);
                        } else {
                            ToastHelper.show(activity, "select files first");
                        }
                        // Runs whether or not anything was shared. If selectionMode is still set,
                        // onBackAction unflags the selected rows and clears the positions instead
                        // of leaving the screen.
                        onBackAction();
                    } catch (Exception ignored) {
                    }
                    break;
                case R.id.wholeLayout:
                    try {
                        // Tapping the background leaves selection mode. Every selected row is
                        // unflagged and passed to notifyItemChanged, then the position list is replaced
                        // with a fresh one.
                        if (!emptyState) {
                            if (selectionMode) {
                                selectionMode = false;
                                FileInfo.count = 0;
                                selectionCountText.setVisibility(View.GONE);
                                selectionBar.setVisibility(View.GONE);
                                if (selectedPositions != null && selectedPositions.size() > 0) {

                                    for (int i = 0; i < selectedPositions.size(); i++) {
                                        (historyItems.get(selectedPositions.get(i))).selected = false;
                                        adapter.notifyItemChanged(selectedPositions.get(i));
                                    }
                                    selectedPositions = new ArrayList<>();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has two roles. In selection mode it does the same reset as a background tap. Otherwise it
     * opens the converter screen that matches chooseDir, passing imageType for the three image
     * cases, and finishes this screen.
     */
    private void onBackAction() {
        try {
            if (selectionMode) {
                FileInfo.count = 0;
                selectionMode = false;
                selectionCountText.setVisibility(View.GONE);
                selectionBar.setVisibility(View.GONE);
                if (selectedPositions != null && selectedPositions.size() > 0) {

                    for (int i = 0; i < selectedPositions.size(); i++) {
                        (historyItems.get(selectedPositions.get(i))).selected = false;
                        adapter.notifyItemChanged(selectedPositions.get(i));
                    }
                    selectedPositions = new ArrayList<>();
                }
            } else {
                // "allpdf" and any unmatched value start no screen and fall through to finish,
                // which closes the history screen.
                switch (chooseDir) {
                    case "forCompress":
                        startActivity(new Intent(this, CompressPdfFilesActivity.class));
                        break;
                    case "fortext":
                        startActivity(new Intent(this, EditTextToPdfActivity.class));
                        break;
                    case "forMerge":
                        startActivity(new Intent(this, PdfMergeFilesActivity.class));
                        break;
                    case "forWord":
                        startActivity(new Intent(this, WordToPdfActivity.class));
                        break;
                    case "png":
                        startActivity(new Intent(this, ImageToPdfActivity.class).putExtra("imageType", "png"));
                        break;
                    case "jpeg":
                        startActivity(new Intent(this, ImageToPdfActivity.class).putExtra("imageType", "jpeg"));
                        break;
                    case "all":
                        startActivity(new Intent(this, ImageToPdfActivity.class).putExtra("imageType", "all"));
                        break;

                }
                // Runs for every chooseDir value, so this history screen does not stay on the back
                // stack under the converter it opened.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        adapter = new HistoryAdapter();
        // A vertical LinearLayoutManager is set on each call, together with a new adapter over the
        // current historyItems.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads historyItems directly with no copy, so any edit to the list elsewhere must be followed
     * by a notify call, as onClick and onDeleteClicked do.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 comes from getItemViewType for placeholder rows and gets the ad layout; every
            // other type gets a file row.
            if (viewType == 1) {
                return new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.ad_layout, parent, false));
            } else {
                return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.bar_create_row, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            return historyItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A row counts as a placeholder only when both name and path equal "HelloAdd#"; a real
            // file with just that name still gets type 2.
            if (historyItems.get(position).name.equals("HelloAdd#") && historyItems.get(position).path.equals("HelloAdd#")) {
                return 1;
            } else {
                return 2;
            }
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's own view type, so the cast always matches the holder that
            // onCreateViewHolder built for that type.
            if (holder.getItemViewType() == 1) {
                ((AdViewHolder) holder).loadAd();
            } else {
                ((HistoryViewHolder) holder).bind(historyItems.get(position));
            }
        }

        private class AdViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout adFrame;

            public AdViewHolder(View itemView) {
                super(itemView);
                adFrame = (LinearLayout) itemView.findViewById(R.id.adFrame);
            }

            public void loadAd() {
                // Passes this screen's native-ad enable flag and priority from AdsTranslateUtils,
                // the frame to fill, and the two native unit ids from string resources to
                // lifecycleHelper.
                lifecycleHelper.showNativeBanner(AdsTranslateUtils.pdfCreateHistoryNativeEnable, AdsTranslateUtils.pdfCreateHistoryNativePriority, adFrame, getString(R.string.admob_native_id_PdfCreateHistoryActivity), getString(R.string.facebook_native_id_PdfCreateHistoryActivity), "", false);
            }
        }

        private class HistoryViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView sizeText;
            private TextView dateText;
            private ImageView iconView;
            private RelativeLayout itemLayout;
            private ImageView lockIcon;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tvResult);
                iconView = itemView.findViewById(R.id.iv);
                sizeText = itemView.findViewById(R.id.tvSize);
                itemLayout = itemView.findViewById(R.id.item);
                dateText = itemView.findViewById(R.id.tvDate);
                lockIcon = itemView.findViewById(R.id.ivLcck);
            }

            /**
             * The background and lockIcon follow the item's selected flag on every bind, so a
             * recycled view never keeps another row's highlight. Listeners are set again here so
             * that they capture this item.
             */
            public void bind(FileInfo item) {
                nameText.setText(item.name);
                sizeText.setText(item.size);
                dateText.setText(item.date);

                if (item.selected) {
                    itemLayout.setBackgroundColor(ContextCompat.getColor(PdfCreateHistoryActivity.this, R.color.light_gray));
                    lockIcon.setVisibility(View.VISIBLE);
                } else {
                    lockIcon.setVisibility(View.GONE);
                    itemLayout.setBackgroundColor(ContextCompat.getColor(PdfCreateHistoryActivity.this, R.color.white));
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // In selection mode a tap toggles this row; outside it, a tap opens
                            // the actions dialog for the file.
                            if (selectionMode) {
                                toggleSelection();
                            } else {
                                showMoreDialog(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            // A long press only starts selection mode and selects this row;
                            // returning true consumes the press, so no tap follows it.
                            if (!selectionMode) {
                                selectionMode = true;
                                toggleSelection();
                            }
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                });

            }

            private void showMoreDialog(FileInfo item) {
                if (moreView == null) {
                    moreView = LayoutInflater.from(activity).inflate(R.layout.dialog_pdf_history_more, null);
                }
                // A view can have only one parent, so the shared moreView is removed from the
                // previous dialog's container before it is given to the new builder.
                if (moreView.getParent() != null) {
                    ((ViewGroup) moreView.getParent()).removeAllViews();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(moreView);
                builder.setCancelable(true);
                moreDialog = builder.create();

                Button btnPrint = moreView.findViewById(R.id.tvPrint);
                Button btnDelete = moreView.findViewById(R.id.tvDelete);
                Button btnShare = moreView.findViewById(R.id.tvShare);
                Button btnOpen = moreView.findViewById(R.id.tvOpen);

                // Listeners are set again on each call, so every button acts on the item that
                // opened this dialog and not on an earlier one.
                btnPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prints only when the item has a path.
                        if (item.path != null) {
                            File file = new File(item.path);
                            printPdf(file);
                        }
                    }
                });

                btnShare.setOnClickListener(v -> onShareClicked(item, v));

                btnDelete.setOnClickListener(v -> onDeleteClicked(item, v));

                btnOpen.setOnClickListener(v -> onOpenClicked(item, v));

                moreDialog.show();
            }

            private void onShareClicked(FileInfo item, View view) {
                try {
                    if (moreDialog != null && moreDialog.isShowing()) {
                        moreDialog.dismiss();
                    }
                    FileActions.sharePdf(activity, item.path);
                } catch (Exception ignored) {
                }
            }

            /**
             * Removes the row and notifies the adapter only when the file exists; the check for
             * the empty view runs in either case.
             */
            private void onDeleteClicked(FileInfo item, View view) {
                try {
                    if (moreDialog != null && moreDialog.isShowing()) {
                        moreDialog.dismiss();
                    }
                    File file = new File(item.path);
                    if (file.exists()) {
                        file.delete();
                        // Tells the media scanner the path changed; the completion callback does
                        // nothing.
                        MediaScannerConnection.scanFile(activity, new String[]{item.path}, null, (path, uri) -> {
                        });
                        historyItems.remove(getAdapterPosition());
                        adapter.notifyItemRemoved(getAdapterPosition());
                    }
                    // The empty view is shown once the last file row is gone; ad rows left on
                    // their own don't count.
                    boolean onlyAdRows = true;
                    for (FileInfo row : historyItems) onlyAdRows &= "HelloAdd#".equals(row.path);
                    if (onlyAdRows) {
                        findViewById(R.id.r1).setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignored) {
                }
            }

            private void onOpenClicked(FileInfo item, View view) {
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                FileActions.openPdf(activity, item.path);
            }

            /**
             * Sends the file's bytes unchanged to the print framework. onLayout reports one
             * document with no page count, and onWrite copies the file into the destination
             * descriptor.
             */
            public void printPdf(File file) {
                PrintDocumentAdapter printDocumentAdapter = new PrintDocumentAdapter() {
                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }
                        // "myFile" is the document name given to the print framework, and no page
                        // count is set. Passing true says the layout changed, so the framework
                        // goes on to call onWrite.
                        PrintDocumentInfo printDocumentInfo = new PrintDocumentInfo.Builder("myFile").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                        callback.onLayoutFinished(printDocumentInfo, true);
                    }

                    @Override
                    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                        // try-with-resources closes both streams on success and on failure, and
                        // any exception is reported through onWriteFailed with its message.
                        try (InputStream input = new FileInputStream(file);
                             OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {

                            byte[] buf = new byte[1024];
                            int bytesRead;

                            // read returns -1 at end of file, so the loop stops there and each
                            // pass writes only the bytes actually read, up to 1024.
                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            // Reports ALL_PAGES, since the whole file was copied whatever page
                            // ranges were asked for.
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        } catch (Exception e) {
                            callback.onWriteFailed(e.getMessage());
                        }
                    }
                };
                // Null attributes let the system choose defaults; the job name is the app name
                // followed by " Document".
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                String jobName = getString(R.string.app_name) + " Document";
                if (printManager != null) {
                    printManager.print(jobName, printDocumentAdapter, null);
                }
            }

            /**
             * Flips the selected flag of the row at this holder's adapter position and keeps
             * FileInfo.count and selectedPositions in step. For example, selecting two rows makes
             * count 2; deselecting one removes its position and makes count 1.
             */
            private void toggleSelection() {
                if (historyItems.get(getAdapterPosition()).selected) {
                    FileInfo.count--;
                    itemLayout.setBackgroundColor(ContextCompat.getColor(PdfCreateHistoryActivity.this, R.color.white));
                    lockIcon.setVisibility(View.GONE);
                    // Finds the first entry equal to this position and removes it by index; the
                    // Integer is unboxed for the comparison.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        if (selectedPositions.get(i) == getAdapterPosition()) {
                            selectedPositions.remove(i);
                            break;
                        }
                    }
                    // When the last selection is cleared, onBackAction ends selection mode. The
                    // list is already empty by then, so it unflags nothing and the screen stays
                    // open.
                    if (FileInfo.count == 0) {
                        onBackAction();
                        selectionMode = false;
                    }
                    historyItems.get(getAdapterPosition()).selected = false;
                } else {
                    FileInfo.count++;
                    itemLayout.setBackgroundColor(ContextCompat.getColor(PdfCreateHistoryActivity.this, R.color.light_gray));
                    lockIcon.setVisibility(View.VISIBLE);
                    selectedPositions.add(getAdapterPosition());
                    historyItems.get(getAdapterPosition()).selected = true;
                }
                // With count 0 this hides the selection bar and the counter; otherwise it shows
                // them with the new count.
                updateSelectionCount(FileInfo.count);
            }

            /**
             * With a count of 3, the bar is shown and the counter reads "3"; with 0, both the
             * counter and the bar are hidden.
             */
            private void updateSelectionCount(int count) {
                try {
                    if (count > 0) {
                        selectionBar.setVisibility(View.VISIBLE);
                        selectionCountText.setText(String.valueOf(count));
                        selectionCountText.setVisibility(View.VISIBLE);
                    } else {
                        selectionCountText.setText(String.valueOf(count));
                        selectionCountText.setVisibility(View.GONE);
                        selectionBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
