/*
 * Shows the stored translation history in a list, reading every record from PdfDatabase in
 * onCreate and splicing marker records into that list before handing it to
 * TranslateHistoryAdapter, or revealing the r1 view when nothing is stored. The adapter calls back
 * into this activity: onSpeak plays the text as speech through the single MediaPlayer kept in
 * player, and onItemSelected opens a dialog whose buttons copy, share, delete one record or clear
 * the store. Deletes change the database and historyItems together, so list indexes stay equal to
 * adapter positions. The player is released on pause and on destroy.
 */
package com.norralin.all.pdf.converter.pdf.reader.translate.all.activities.pkgtranslate;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import app.core.BaseActivity;
import app.ui.adapter.TranslateHistoryAdapter;
import app.callback.ItemSelectListener;
import app.callback.ValueListener;
import app.pdf.files.UiUtils;
import app.pdf.data.PdfDatabase;
import app.pdf.data.PdfRecord;
import app.pdf.data.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TransleHistoryActivity extends BaseActivity implements ValueListener, ItemSelectListener {
    public Activity activity;
    public TranslateHistoryAdapter adapter;
    public ClipboardManager clipboard;
    public PdfDatabase historyStore;
    public AlertDialog dialog;
    /**
     * Dialog content inflated once and reused for every item's dialog; onItemSelected detaches it
     * from its earlier parent before each reuse.
     */
    public View moreView;
    /**
     * Database records with marker entries mixed in; the adapter shows this same list, so an index
     * here is the adapter position.
     */
    public List<PdfRecord> historyItems;
    public MediaPlayer player;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transle_history);
        activity = TransleHistoryActivity.this;
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        historyStore = new PdfDatabase(TransleHistoryActivity.this);
        historyStore.openDatabase();
        moreView = LayoutInflater.from(activity).inflate(R.layout.dialog_translate_history_more, null);
        UiUtils.setBoldFont(this, findViewById(R.id.tvHistory));
        historyItems = new ArrayList<>();
        // The empty ArrayList above is replaced by the query result, which the check below also
        // allows to be null.
        historyItems = historyStore.queryAll();
        if (historyItems != null && historyItems.size() > 0) {
            // Insert a placeholder entry at index 2 and then after every six items
            for (int i = 2; i <= historyItems.size(); i += 6) {
                // The bound is re-read after each insert, so with 5 records one marker goes in at
                // index 2 (size 6) and the loop stops at 8; with 7 records markers land at 2 and
                // at 8, the second at the very end.
                historyItems.add(i, new PdfRecord("HelloAdd@@", "HelloAdd@@"));

            }
            setupRecyclerView();

        } else {
            // Nothing stored: the r1 view is shown and no adapter is ever set, so the list stays
            // blank.
            findViewById(R.id.r1).setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onDestroy() {
        try {
            // Stops any speech still playing so the MediaPlayer is freed when the activity ends.
            releasePlayer();
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            releasePlayer();
        } catch (Exception e) {

        }
    }

    public final void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice, as the ValueListener that receives speak requests and as
        // the ItemSelectListener that receives taps.
        adapter = new TranslateHistoryAdapter(activity, historyItems, this, this, lifecycleHelper);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Can be called when no player exists; it stops playback if running, releases the player and
     * clears the field so onSpeak starts from a fresh instance.
     */
    public final void releasePlayer() {
        try {
            if (player != null) {
                try {
                    // A failure in the stop step is caught on its own so release still runs.
                    if (player.isPlaying())
                        player.stop();
                } catch (Exception e) {

                }
                player.release();
                player = null;

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onSpeak(String text, String code) {

        try {

            // An empty language code only shows a toast; a null code would throw and be swallowed
            // by the outer catch.
            if (code.equals("")) {
                ToastHelper.showToast(activity, "Speak Language not Supported");
            } else if (ToastHelper.isConnected(activity)) {

                // Any earlier speech is stopped first, so at most one player is active.
                releasePlayer();
                player = new MediaPlayer();
                try {
                    // The text is URL-encoded into the q parameter and the language code goes into
                    // tl; the audio is streamed over the network, hence the connectivity check
                    // above.
                    player.setDataSource(activity, Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&q=" + Uri.encode(text) + "&tl=" + code + "&client=tw-ob"));
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                        }

                    });
                    // Preparation runs asynchronously; playback starts in onPrepared once the
                    // stream is ready, and failures after this point show nothing to the user.
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastHelper.showToast(activity, "Connection Failed");

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemSelected(final PdfRecord item, final int position) {
        if (moreView == null) {
            moreView = LayoutInflater.from(activity).inflate(R.layout.dialog_translate_history_more, null);
        }
        // A view can have only one parent, so the shared layout is detached from the previous
        // dialog before this builder adds it again.
        if (moreView.getParent() != null) {
            ((ViewGroup) moreView.getParent()).removeAllViews();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(moreView);
        builder.setCancelable(true);
        // The field is overwritten on each tap so the button handlers dismiss the dialog that is
        // open now.
        dialog = builder.create();
        final Button tvDelete = (Button) moreView.findViewById(R.id.tvDelete);
        final Button tvShare = (Button) moreView.findViewById(R.id.tvShare);
        final Button tvCopy = (Button) moreView.findViewById(R.id.tvCopy);
        Button tvDeleteAll = (Button) moreView.findViewById(R.id.tvDeleteAll);
        tvDeleteAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Only the store is cleared; historyItems keeps its entries, and the activity
                    // finishes right after.
                    historyStore.clearAll();
                    adapter.notifyDataSetChanged();
                    finish();

                } catch (Exception e) {

                }

            }
        });

        tvCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {

                    // Only the translated text (toText) is copied; an empty translation copies
                    // nothing and shows no toast.
                    if (!TextUtils.isEmpty(item.toText)) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", item.toText));
                        ToastHelper.showToast(activity, "Text copied to clip board !");
                    }

                } catch (Exception e) {

                }

            }
        });
        // The buttons are rebound on every tap, so these handlers act on the item and position of
        // the latest selection.
        tvShare.setOnClickListener(view -> shareItem(item, view));
        tvDelete.setOnClickListener(view -> deleteItem(item, position, view));
        dialog.show();

    }

    /**
     * Dismisses the dialog, then offers the translated text to a share chooser; nothing is sent
     * when the text is empty or no app handles ACTION_SEND with text/plain.
     */
    private void shareItem(PdfRecord item, View view) {
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }
            if (!TextUtils.isEmpty(item.toText)) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, item.toText);
                if (sendIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(Intent.createChooser(sendIntent, "Share Text"));
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Removes the record from the database by recordId and from historyItems at the given
     * position, then animates the removal; position counts markers too, because the adapter shows
     * historyItems as it is.
     */
    private void deleteItem(PdfRecord item, int position, View view) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (historyItems != null && historyItems.size() > 0) {
                if (historyStore != null) {
                    historyStore.deleteById(item.recordId);
                }
                historyItems.remove(position);
            }
            if (adapter != null) {
                adapter.notifyItemRemoved(position);
            }
            // The empty view appears once no real entries remain; placeholders left on their own
            // don't count.
            boolean onlyPlaceholders = historyItems != null;
            // Markers are told apart by fromLanguage equal to the marker string; an empty list
            // also counts as markers only, so deleting the last record reveals r1.
            for (int i = 0; onlyPlaceholders && i < historyItems.size(); i++) onlyPlaceholders = "HelloAdd@@".equals(historyItems.get(i).fromLanguage);
            if (onlyPlaceholders) {
                findViewById(R.id.r1).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }
}
