/*
 * Re-encodes the raster images of a PDF as JPEG at a chosen quality and writes the result to a new
 * file, as a background task. doInBackground first records the object numbers referenced as /SMask
 * so those masks are skipped. It then decodes each other image stream to a Bitmap, redraws it as
 * ARGB_8888, compresses it to JPEG and rewrites the stream's data and dictionary in place. Unused
 * objects are then removed and PdfStamper writes the result with full compression. The outcome is
 * kept in success and passed with outputPath to the listener in onPostExecute; the task's string
 * result is always null.
 */
package app.document.extract;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.parser.PdfImageObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import app.callback.DialogListener;
import app.task.BaseAsyncTask;
import app.task.TaskStatus;

public class PdfImageCompressor extends BaseAsyncTask<String, String, String> {
    public String inputPath;
    public String outputPath;
    /**
     * Handed straight to Bitmap.compress, which takes 0 (smallest) to 100 (best).
     */
    public int quality;
    /**
     * Written by doInBackground and read by onPostExecute, so it reflects the last run.
     */
    public boolean success;
    public DialogListener listener;

    public PdfImageCompressor(String inputPath, String outputPath, int quality) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.quality = quality;
        this.success = false;
    }

    @Override
    public void onPreExecute() {
        // The listener's onStarted is called before the work starts.
        super.onPreExecute();
        if (listener != null)
            listener.onStarted();
    }

    @Override
    public String doInBackground(String... params) {
        PdfReader reader = null;
        FileOutputStream out = null;
        try {
            reader = new PdfReader(this.inputPath);
            // Object numbers run from 0 to one below the xref size, so both loops below cover
            // every slot.
            int n = reader.getXrefSize();
            PdfObject object;
            PRStream stream;

            // Soft masks must stay single-channel images, so the streams that images name as
            // their /SMask are left as they are.
            Set<Integer> softMasks = new HashSet<>();
            for (int i = 0; i < n; i++) {
                object = reader.getPdfObject(i);
                // Only masks given as indirect references are recorded, since those are the only
                // ones with an object number to skip.
                if (object != null && object.isStream() && ((PRStream) object).get(PdfName.SMASK) instanceof PRIndirectReference) {
                    softMasks.add(((PRIndirectReference) ((PRStream) object).get(PdfName.SMASK)).getNumber());
                }
            }

            // Every xref slot is visited. Empty slots, objects that are not streams and soft
            // masks are skipped.
            for (int i = 0; i < n; i++) {
                object = reader.getPdfObject(i);
                if (object == null || !object.isStream() || softMasks.contains(i)) {
                    continue;
                }
                stream = (PRStream) object;
                PdfObject subtype = stream.get(PdfName.SUBTYPE);
                System.out.println(stream.type());
                // Names are compared by their string form, so any stream with /Subtype /Image
                // qualifies whatever its filter.
                if (subtype != null && subtype.toString()
                        .equals(PdfName.IMAGE.toString()))
                {
                    PdfImageObject image = new PdfImageObject(stream);
                    byte[] imageBytes = image.getImageAsBytes();
                    // decodeByteArray returns null for bytes it cannot decode, and such a stream
                    // is then left exactly as it was.
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (bmp != null) {
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        // Redrawing gives every image the same 32-bit pixel layout before JPEG
                        // compression, whatever the source bitmap's config.
                        Bitmap redrawn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(redrawn);
                        canvas.drawBitmap(bmp, 0, 0, null);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        redrawn.compress(Bitmap.CompressFormat.JPEG, this.quality, baos);
                        // clear() drops every dictionary entry of the stream. Each key the image
                        // still needs, its soft mask included, is therefore put back below.
                        PdfObject softMask = stream.get(PdfName.SMASK);
                        stream.clear();
                        // With compress set to false the JPEG bytes are stored as given, so the
                        // DCTDecode filter set below is the one that describes them.
                        stream.setData(baos.toByteArray(), false, PRStream.BEST_COMPRESSION);
                        stream.put(PdfName.TYPE, PdfName.XOBJECT);
                        stream.put(PdfName.SUBTYPE, PdfName.IMAGE);
                        stream.put(PdfName.FILTER, PdfName.DCTDECODE);
                        // Width and height come from the decoded bitmap, and the eight bits and
                        // DeviceRGB match the JPEG just written.
                        stream.put(PdfName.WIDTH, new PdfNumber(width));
                        stream.put(PdfName.HEIGHT, new PdfNumber(height));
                        stream.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
                        stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
                        if (softMask != null) {
                            stream.put(PdfName.SMASK, softMask);
                        }
                    }

                }

            }

            // Drops objects no longer referenced, then the stamper writes all objects out when
            // closed. success becomes true only after close returns.
            reader.removeUnusedObjects();
            out = new FileOutputStream(this.outputPath);
            PdfStamper stamper = new PdfStamper(reader, out);
            stamper.setFullCompression();
            stamper.close();
            this.success = true;

        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            this.success = false;
        } finally {
            // Closed on every path, so a failed run holds neither file open.
            if (reader != null) {
                reader.close();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
        if (listener != null)
            listener.onConfirm(this.outputPath, success);
    }

    /**
     * A task that is already running is cancelled when a listener is set.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
        if (this.getStatus() == TaskStatus.RUNNING)
            this.cancel(true);
    }
}
