package app.pdf.files;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.callback.ProgressListener;
import app.model.PdfOptions;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

/**
 * Writes the images of a PdfOptions into outputFolder + fileName + ".pdf", one page per image, in
 * list order, with the options' page size, page colour, margins, border, scale type, JPEG quality,
 * password and page numbers. The listener hears onPdfCreateStarted first and onComplete with the
 * outcome and the output path last.
 */
public class PdfCreateTask extends BaseAsyncTask<String, String, String> {
    public final PdfOptions options;
    public final String outputFolder;
    public String outputPath;
    public boolean success;
    public ProgressListener listener;

    /**
     * outputFolder must end with a separator, as the file name is appended directly.
     */
    public PdfCreateTask(PdfOptions options, String outputFolder) {
        this.options = options;
        this.outputFolder = outputFolder;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        success = false;
        if (listener != null)
            listener.onPdfCreateStarted();
    }

    @Override
    public String doInBackground(String... params) {
        try {
            outputPath = outputFolder + options.getFileName() + ".pdf";
            ArrayList<String> images = options.getImagePaths();

            Rectangle pageSize = new Rectangle(PageSize.getRectangle(options.getPageSize()));
            pageSize.setBackgroundColor(toBaseColor(options.getPageColor()));
            Document document = new Document(pageSize, options.getCropLeft(), options.getCropRight(),
                    options.getCropTop(), options.getCropBottom());

            // Encryption and page events are set before document.open(), as iText takes them only
            // then.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputPath));
            if (options.isPasswordProtected()) {
                writer.setEncryption(options.getPassword().getBytes(), options.getMasterPassword().getBytes(),
                        PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128);
            }
            if (options.getPageNumberStyle() != null) {
                writer.setPageEvent(new PageNumbers(images.size()));
            }
            document.open();

            float width = pageSize.getWidth() - document.leftMargin() - document.rightMargin();
            float height = pageSize.getHeight() - document.topMargin() - document.bottomMargin();
            for (int i = 0; i < images.size(); i++) {
                Image image = readImage(images.get(i));
                if ("maintain_aspect_ratio".equals(options.getImageScaleType())) {
                    image.scaleToFit(width, height);
                } else {
                    image.scaleAbsolute(width, height);
                }
                if (options.getBorderWidth() > 0) {
                    image.setBorder(Rectangle.BOX);
                    image.setBorderWidth(options.getBorderWidth());
                    image.setBorderColor(BaseColor.BLACK);
                }
                // Centred in the space inside the margins.
                image.setAbsolutePosition(
                        document.leftMargin() + (width - image.getScaledWidth()) / 2,
                        document.bottomMargin() + (height - image.getScaledHeight()) / 2);
                if (i > 0)
                    document.newPage();
                document.add(image);
            }
            document.close();
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A compression above 0 re-encodes the image as JPEG at 100 minus that quality; 0, blank or
     * an undecodable image is embedded as the file stands.
     */
    public final Image readImage(String path) throws Exception {
        int compression = 0;
        if (UiUtils.isNotBlank(options.getQualityString()))
            compression = Integer.parseInt(options.getQualityString().trim());
        if (compression > 0) {
            Bitmap bitmap;
            try (FileInputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - compression, out);
                return Image.getInstance(out.toByteArray());
            }
        }
        return Image.getInstance(path);
    }

    public final BaseColor toBaseColor(int color) {
        return new BaseColor(Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onComplete(success, outputPath);
    }

    /**
     * Attaching a listener while the task is running cancels the task.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
        if (getStatus() == TaskStatus.RUNNING)
            cancel(true);
    }

    /**
     * Writes "Page X of N" centred in the bottom margin of each page.
     */
    public static class PageNumbers extends PdfPageEventHelper {
        public final int total;

        public PageNumbers(int total) {
            this.total = total;
        }

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            Rectangle page = document.getPageSize();
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER,
                    new Phrase("Page " + writer.getPageNumber() + " of " + total),
                    (page.getLeft() + page.getRight()) / 2, page.getBottom() + 15, 0);
        }
    }
}
