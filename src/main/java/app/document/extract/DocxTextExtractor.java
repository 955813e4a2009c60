package app.document.extract;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import k.a.g_2;
import k.a.l_2;
import k.a.w;

/**
 * Collects text from the word/document.xml entry of a zip file.
 */
public class DocxTextExtractor {

    /**
     * This builder is shared static state. Both methods lock the class, so concurrent calls cannot
     * interleave.
     */
    public static StringBuilder textBuilder;


    public static synchronized String extractText(String filePath) {
        synchronized (DocxTextExtractor.class) {
            textBuilder = new StringBuilder();
            try {
                ZipFile zipFile = new ZipFile(new File(filePath));
                ZipEntry zipEntry = zipFile.getEntry("word/document.xml");
                InputStream inputStream = zipFile.getInputStream(zipEntry);
                g_2 node = new k.a.y.b_2().a(inputStream).e();
                appendNodeText(node);
                zipFile.close();
            } catch (OutOfMemoryError | Exception e) {
            }
            // On any failure, the text gathered so far is returned, which may be empty.
            return textBuilder.toString();
        }
    }

    public static void appendNodeText(g_2 node) {
        synchronized (DocxTextExtractor.class) {
            if (!(node instanceof l_2)) {
                return;
            }
            l_2 element = (l_2) node;
            // For an l_2 whose r() starts with "w:t", w children append their g() directly. All
            // other children are searched recursively.
            if (element.r().startsWith("w:t")) {
                for (g_2 child : element.l()) {
                    if (child instanceof w) {
                        textBuilder.append(((w) child).g());
                    } else {
                        appendNodeText(child);
                    }
                }
            } else {
                for (g_2 child : element.l()) {
                    appendNodeText(child);
                }
            }
        }
    }
}
