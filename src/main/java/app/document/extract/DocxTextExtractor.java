/*
 * Gets the text of a zipped XML document by parsing its "word/document.xml" entry with JDOM and
 * walking the element tree depth-first. The text goes into the static textBuilder, which
 * extractText replaces before each walk. appendNodeText writes into whatever builder was last
 * created, and both methods lock the class object so one walk runs at a time.
 */
package app.document.extract;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public class DocxTextExtractor {

    /**
     * Shared by every call and replaced at the start of each extractText run.
     */
    public static StringBuilder textBuilder;


    /**
     * Any failure, such as a missing entry (getEntry gives null and getInputStream then throws) or
     * bad XML, is swallowed. The text gathered up to that point is returned, possibly "".
     */
    public static synchronized String extractText(String filePath) {
        synchronized (DocxTextExtractor.class) {
            textBuilder = new StringBuilder();
            try (ZipFile zipFile = new ZipFile(new File(filePath))) {
                ZipEntry zipEntry = zipFile.getEntry("word/document.xml");
                InputStream inputStream = zipFile.getInputStream(zipEntry);
                Content node = new SAXBuilder().build(inputStream).getRootElement();
                appendNodeText(node);
            } catch (OutOfMemoryError | Exception e) {
            }
            return textBuilder.toString();
        }
    }

    /**
     * Content that is not an Element, such as text outside a "w:t…" element, adds nothing. The
     * prefix test also matches longer names such as w:tbl or w:tr, so their direct Text children
     * are appended too.
     */
    public static void appendNodeText(Content node) {
        synchronized (DocxTextExtractor.class) {
            if (!(node instanceof Element)) {
                return;
            }
            Element element = (Element) node;
            // For an Element whose qualified name starts with "w:t", Text children append their text directly. All
            // other children are searched recursively.
            if (element.getQualifiedName().startsWith("w:t")) {
                for (Content child : element.getContent()) {
                    if (child instanceof Text) {
                        textBuilder.append(((Text) child).getText());
                    } else {
                        appendNodeText(child);
                    }
                }
            } else {
                for (Content child : element.getContent()) {
                    appendNodeText(child);
                }
            }
        }
    }
}
