/*
 * Turns a text, .doc or .docx source file into a one-paragraph PDF with iText. exportPdf builds
 * the page from the FontItem's page size and color, picks the output path and optionally encrypts
 * the file. It then writes a blank line and the extracted body text in the item's font size and
 * color. The read helpers supply that text, and toBaseColor converts Android colors. Settings come
 * from the default SharedPreferences of the Activity given to the constructor.
 */
package app.pdf.files;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import app.document.extract.DocTextExtractor;
import app.document.extract.DocxTextExtractor;
import app.model.FontItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class PdfExporter {

    public SharedPreferences preferences;
    public Activity activity;

    public PdfExporter(Activity activity) {
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.activity = activity;

    }

    /**
     * Any failure is thrown on to the caller, so the task can report it. textToPdf true writes to
     * the text-to-PDF folder, false to the word-to-PDF folder.
     */
    public void exportPdf(FontItem item, String ext, boolean textToPdf) {
        Document document = null;
        try {
            // Owner password for the encryption, read from preferences with a built-in fallback;
            // the user password comes from the item.
            String pw = preferences.getString("master_password", "All PDF Converter - PDF Reader & Translate All");
            Rectangle rect = new Rectangle(PageSize.getRectangle(item.getPageSize()));
            rect.setBackgroundColor(toBaseColor(item.getPageColor()));
            document = new Document(rect);

            // A stored storage_location overrides both default folders, so textToPdf only matters
            // when that preference is absent. The value is joined to the file name with no
            // separator, so it has to end in one.
            String dest = null;
            if (textToPdf) {
                dest = preferences.getString("storage_location",
                        UiUtils.getTextToPdfDir()) + item.getFileName() + ".pdf";
            } else {
                dest = preferences.getString("storage_location",
                        UiUtils.getWordToPdfDir()) + item.getFileName() + ".pdf";
            }

            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(dest));
            writer.setPdfVersion(PdfWriter.PDF_VERSION_1_7);

            // Encryption is set up before document.open(). Readers open the file with the item's
            // password, only printing and copying are allowed, and AES 128-bit is used.
            if (item.isPasswordProtected()) {
                writer.setEncryption(item.getPassword().getBytes(), pw.getBytes(),
                        PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128);

            }
            document.open();
            //Create a font
            final Font font = new Font();
            font.setStyle(Font.NORMAL);
            font.setSize(item.getFontSize());
            font.setColor(toBaseColor(item.getFontColor()));

            final Paragraph blankLine = new Paragraph("\n");
            document.add(blankLine);

            // A null extension is thrown to the catch below, so no body text is written and the
            // export fails.
            if (ext == null) {
                throw new DocumentException();
            }

            StringBuilder stringBuilder = new StringBuilder();
            // .rtf and any unlisted extension take the plain-text path through readTextFile.
            switch (ext) {
                case ".txt":
                    stringBuilder.append(readTextFile(item.getInputPath()));
                    break;
                case ".rtf":
                    stringBuilder.append(readTextFile(item.getInputPath()));
                    break;
                case ".doc":
                    stringBuilder.append(readDocText(item.getInputPath()));
                    break;
                case ".docx":
                    stringBuilder.append(readDocxText(item.getInputPath()));
                    break;
                default:
                    stringBuilder.append(readTextFile(item.getInputPath()));
                    break;
            }

            // The whole body goes into one justified paragraph in the item's font, below the blank
            // line added earlier.
            Paragraph paragraph = new Paragraph(stringBuilder.toString() + "\n", font);
            paragraph.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            document.add(paragraph);

            document.close();
            writer.close();

        } catch (Exception e) {
            // Closing releases the output file, which then holds whatever was written so far.
            if (document != null && document.isOpen()) {
                document.close();
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps the red, green and blue bytes and drops alpha, so 0x80336699 gives BaseColor(51, 102,
     * 153), fully opaque.
     */
    public final BaseColor toBaseColor(int colorFromaRGB) {
        return new BaseColor(Color.red(colorFromaRGB), Color.green(colorFromaRGB), Color.blue(colorFromaRGB));
    }

    /**
     * Extraction errors are printed and yield "", so exportPdf goes on with an empty body instead
     * of failing. The text gets a trailing newline, which readDocxText does not add.
     */
    public final String readDocText(String docFilePath) {
        try {
            return DocTextExtractor.extractText(docFilePath) + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same empty-string fallback as readDocText, with the extracted text returned unchanged.
     */
    public final String readDocxText(String docxFilePath) {
        try {
            return DocxTextExtractor.extractText(docxFilePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Joins lines with "\n", decodes with the platform default charset and adds no trailing
     * newline. A file holding "a\r\nb\n" gives "a\nb", and a missing, unreadable or empty file
     * gives "".
     */
    public final String readTextFile(String filePath) {
        try {
            File file = new File(filePath);
            String str = "";
            boolean firstLine = true;
            StringBuilder stringBuilder = new StringBuilder();
            try (FileInputStream inputStream = new FileInputStream(file);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                while ((str = bufferedReader.readLine()) != null) {
                    // Only the first line is appended without a leading separator; the flag flips
                    // once and stays false.
                    if (firstLine) {
                        stringBuilder.append(str);
                        firstLine = !firstLine;
                    } else {
                        stringBuilder.append("\n").append(str);
                    }
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
