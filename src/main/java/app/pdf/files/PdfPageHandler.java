/*
 * Hooks iText's end-of-page event. onEndPage takes the writer's direct-content canvas and reads
 * the left, right, top and bottom edges of the document's current page size.
 */
package app.pdf.files;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import app.model.ItemHandler;

public class PdfPageHandler extends PdfPageEventHelper {

    public void addItem(ItemHandler itemHandler) {
        throw null;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        PdfContentByte canvas = writer.getDirectContent();
        float document_left = document.getPageSize().getLeft();
        float document_right = document.getPageSize().getRight();
        float document_top = document.getPageSize().getTop();
        float document_bottom = document.getPageSize().getBottom();
        throw null;
    }
}
