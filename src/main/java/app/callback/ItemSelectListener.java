/*
 * Callback telling a listener which PdfRecord was chosen and its list position.
 */
package app.callback;

import app.pdf.data.PdfRecord;

public interface ItemSelectListener {
    void onItemSelected(PdfRecord pdfItem, int position);
}
