/*
 * These tests build their inputs in a temporary folder: a .doc copied from a test resource, and a
 * .docx zip holding only word/document.xml. They check the text each extractor returns, and for
 * .doc also the error code written through an int array.
 */
package app.document.extract;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TextExtractorsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** memo.doc was saved once by LibreOffice (MS Word 97): its small streams sit in the mini stream. */
    public static File memoDoc(File target) throws Exception {
        // The resource name is relative, so it is looked up next to this class's package.
        try (InputStream in = TextExtractorsTest.class.getResourceAsStream("memo.doc")) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    public static File docx(File target, String body) throws Exception {
        // The zip has no other parts, so extractText must need only the document entry.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
                    + "<w:body>" + body + "</w:body></w:document>").getBytes(StandardCharsets.UTF_8));
        }
        return target;
    }

    @Test
    public void docTextComesFromTheWordDocumentStream() throws Exception {
        // A one-element array serves as an out-parameter for the error code.
        int[] error = new int[1];
        String text = DocTextExtractor.extractTextFromFile(memoDoc(folder.newFile("memo.doc")).getPath(), error);
        // The piece's last character, the closing paragraph mark, is kept.
        assertEquals("Hello from a Word file.\r", text);
        assertEquals(0, error[0]);

        File plain = folder.newFile("plain.doc");
        // A plain text file is not a compound file, so the result is empty text with error -1000.
        Files.write(plain.toPath(), "not a compound file".getBytes(StandardCharsets.UTF_8));
        assertEquals("", DocTextExtractor.extractTextFromFile(plain.getPath(), error));
        assertEquals(-1000, error[0]);
    }

    @Test
    public void docxTextIsTheTextOfItsTextRunsOnly() throws Exception {
        // Runs in one paragraph join with no separator, and the space in "Hello " is kept. The
        // instrText field code PAGE is left out.
        File file = docx(folder.newFile("a.docx"), "<w:p><w:r><w:t>Hello </w:t></w:r><w:r><w:t>world</w:t></w:r></w:p>"
                + "<w:p><w:r><w:instrText>PAGE</w:instrText></w:r></w:p>");
        assertEquals("Hello world", DocxTextExtractor.extractText(file.getPath()));
        // newFile creates a zero-byte file, which is not a zip, and it yields empty text without
        // an exception.
        assertEquals("", DocxTextExtractor.extractText(folder.newFile("broken.docx").getPath()));
    }
}
