// Stand-in for a dialog library (its dialog, built by f_2.d_2): hands on to androidx AlertDialog; a button press
// calls its callback with this dialog and the button, then the dialog closes.
package d.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

public class f_2 extends AlertDialog {

    f_2(Context context) {
        super(context);
    }

    public interface SingleButtonCallback {
        void onClick(f_2 dialog, b_2 which);
    }

    public static class d_2 {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private View customView;
        private boolean cancelable = true;

        public d_2(Context context) {
            this.context = context;
        }

        // Title.
        public d_2 q(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        // Content.
        public d_2 d(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public d_2 f(CharSequence content) {
            this.content = content;
            return this;
        }

        // Positive and negative texts.
        public d_2 n(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public d_2 o(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public d_2 j(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }

        // On positive and on negative.
        public d_2 m(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public d_2 l(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        // Custom view.
        public d_2 g(int layoutRes, boolean wrapInScrollView) {
            customView = LayoutInflater.from(context).inflate(layoutRes, null);
            if (wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(customView);
                customView = scrollView;
            }
            return this;
        }

        // Cancelable.
        public d_2 b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        // Build.
        public f_2 a() {
            f_2 dialog = new f_2(context);
            if (title != null) dialog.setTitle(title);
            if (content != null) dialog.setMessage(content);
            if (customView != null) dialog.setView(customView);
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, (d, which) -> {
                    if (onPositive != null) onPositive.onClick(dialog, b_2.POSITIVE);
                });
            }
            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, (d, which) -> {
                    if (onNegative != null) onNegative.onClick(dialog, b_2.NEGATIVE);
                });
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        // Show.
        public f_2 p() {
            f_2 dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
