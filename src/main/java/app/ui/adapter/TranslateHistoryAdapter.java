/*
 * Shows translation history records with ad slots mixed into the same list. getItemViewType marks
 * a record as an ad slot when both of its language fields hold a marker string. Ad slots get an ad
 * layout that AdLayoutLoader fills, and every other record gets a row with two flags, two texts
 * and two speak buttons. Tapping a row passes its record and position to ItemSelectListener. The
 * speak buttons pass one side's text and its supported value to ValueListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

import app.ads.AdLayoutLoader;
import app.callback.ItemSelectListener;
import app.callback.ValueListener;
import app.core.util.AdsTranslateUtils;
import app.pdf.data.PdfRecord;
import app.pdf.files.UiUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class TranslateHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these values, onCreateViewHolder inflates by them and
     * onBindViewHolder casts by them, so all three must agree.
     */
    private final static int AD_TYPE = 1;
    private final static int CONTENT_TYPE = 2;

    public Activity activity;
    public ItemSelectListener clickListener;
    /**
     * Shared with the caller; its size is the item count, and ad slots count as items.
     */
    public List<PdfRecord> items;

    public ValueListener speakListener;

    public AdLayoutLoader adLoader;


    public TranslateHistoryAdapter(Activity activity, List<PdfRecord> items, ItemSelectListener clickListener, ValueListener speakListener, AdLayoutLoader adLoader) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.speakListener = speakListener;
        this.adLoader = adLoader;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows carrying the ad marker in both language fields are ad slots.
        if (items.get(position).fromLanguage.equals("HelloAdd@@") && items.get(position).toLanguage.equals("HelloAdd@@")) {
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type rather than checking the record again, so the cast
        // matches the layout that was inflated.
        int viewType = holder.getItemViewType();
        if (viewType == AD_TYPE) {
            ((AdViewHolder) holder).bindAd();
        } else {
            ((TranslateViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ad_layout_trans, parent, false);
            return new AdViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.translate_result_item, parent, false);
        return new TranslateViewHolder(view);
    }

    public class TranslateViewHolder extends RecyclerView.ViewHolder {
        public final TextView toTextView;
        public final ImageView fromFlagView;
        public final ImageView toFlagView;
        public final TextView fromTextView;

        public TranslateViewHolder(View item) {
            super(item);

            toTextView = item.findViewById(R.id.toText);
            fromFlagView = item.findViewById(R.id.fromFlag);
            toFlagView = item.findViewById(R.id.toFlag);
            ImageView fromSpeakView = item.findViewById(R.id.fromSpeak);
            ImageView toSpeakView = item.findViewById(R.id.toSpeak);
            fromTextView = item.findViewById(R.id.fromText);

            item.setOnClickListener(view -> {
                onItemClick(view);

            });
            fromSpeakView.setOnClickListener(view -> {
                onFromSpeak(view);
            });
            toSpeakView.setOnClickListener(view -> {
                onToSpeak(view);

            });

        }

        /**
         * Any exception from the position lookup or the listener is swallowed, so a failed tap
         * does nothing.
         */
        private void onItemClick(View view) {
            try {
                if (clickListener != null) {
                    clickListener.onItemSelected(items.get(getAdapterPosition()), getAdapterPosition());
                }
            } catch (Exception e) {

            }
        }

        /**
         * Speaks the source side, passing the source text with fromSupported.
         */
        private void onFromSpeak(View view) {
            if (speakListener != null) {
                speakListener.onSpeak(items.get(getAdapterPosition()).fromText, items.get(getAdapterPosition()).fromSupported);
            }
        }

        /**
         * Speaks the translated side, passing toText with toSupported.
         */
        private void onToSpeak(View view) {
            if (speakListener != null) {
                speakListener.onSpeak(items.get(getAdapterPosition()).toText, items.get(getAdapterPosition()).toSupported);
            }
        }

        public void bind(PdfRecord pdfRecord) {
            // Fonts are set again on every bind because holders are recycled between rows.
            UiUtils.setRegularFont(activity, fromTextView);
            UiUtils.setRegularFont(activity, toTextView);

            // The flag ints are loaded by Glide as resource ids.
            Glide.with(activity).load(pdfRecord.fromFlag).into(fromFlagView);
            Glide.with(activity).load(pdfRecord.toFlag).into(toFlagView);
            fromTextView.setText(pdfRecord.fromText);
            toTextView.setText(pdfRecord.toText);
        }

    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adFrame;


        public AdViewHolder(View itemView) {
            super(itemView);

            adFrame = itemView.findViewById(R.id.adFrame);
        }

        public void bindAd() {
            // The enable and priority settings come from static fields in AdsTranslateUtils, and
            // both ad unit ids come from string resources; this runs again each time the slot is
            // bound.
            adLoader.showNativeBanner(AdsTranslateUtils.translationHistoryNativeEnable, AdsTranslateUtils.translationHistoryNativePriority, adFrame,
                    activity.getString(R.string.admob_native_id_HistoryAdapter),
                    activity.getString(R.string.facebook_native_id_HistoryAdapter),
                    "", false);
        }
    }

}
