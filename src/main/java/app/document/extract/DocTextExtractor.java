/*
 * Extracts plain text from a legacy binary word-processor file stored in an OLE container by
 * reading values at fixed offsets in its raw bytes. extractText delegates to extractTextFromFile,
 * which loads the whole file through FileBytesReader and hands the bytes to extractTextFromBytes.
 * That method finds the "WordDocument" and "1Table" directory entries and follows sector numbers
 * to a table of text pieces. It decodes each piece as two-byte or one-byte characters into one
 * StringBuilder. Status comes back through the one-element error array: 0 on success, -1000 for a
 * bad signature, -2000 for a missing or oversized table.
 */
package app.document.extract;

public class DocTextExtractor {

    /**
     * The method modifier and the inner block both lock the class object, so only one extraction
     * runs at a time. Any exception or OutOfMemoryError is swallowed and gives null, and the error
     * code is thrown away.
     */
    public static synchronized String extractText(String filePath) {
        synchronized (DocTextExtractor.class) {
            String doc = null;
            try {
                doc = extractTextFromFile(filePath, new int[1]);
            } catch (OutOfMemoryError | Exception e) {
            }
            return doc;
        }
    }

    /**
     * Returns null, leaving error untouched, when the bytes cannot be read. Otherwise error[0] is
     * whatever extractTextFromBytes sets.
     */
    public static String extractTextFromFile(String filePath, int[] error) {
        byte[] buf;
        try {
            buf = FileBytesReader.read(filePath);
        } catch (Exception e){
            e.printStackTrace();
            buf = null;
        }
        if (buf != null) {
            return extractTextFromBytes(buf, error);
        }
        return null;
    }

    public static String extractTextFromBytes(byte[] buf, int[] error) {
        if (!OleUtils.isOleHeader(buf)) {
            error[0] = -1000;
            return "";
        }
        StringBuilder sb = new StringBuilder();

        SectorReader sr = new SectorReader(buf);
        // pos is a one-element cursor shared with readInt, and consecutive reads through it are
        // used as successive values, as in the pair that bounds each piece below.
        int[] pos = {48};
        int rootId = sr.readInt(pos);

        int wdOffset = OleUtils.findStreamOffset(buf, rootId, "WordDocument");
        pos[0] = wdOffset + 116; // 60+56

        // A sector number becomes a byte offset one sector past it: a stored value of 3 gives 512
        // * 4 = 2048.
        int wordStart = 512 * (sr.readInt(pos) + 1);
        pos[0] = wordStart + 418;

        int tableSize = sr.readInt(pos);
        int table0Offset = OleUtils.findStreamOffset(buf, rootId, "1Table");
        if (tableSize <= 0 || table0Offset <= 0) {
            error[0] = -2000;
            return "";
        }
        pos[0] = table0Offset + 116;

        int tableStart = 512 * (sr.readInt(pos) + 1) + tableSize;

        pos[0] = tableStart + 1;

        tableSize = sr.readInt(pos);

        // Each piece takes a four-byte position plus an eight-byte descriptor, and there is one
        // extra position: a tableSize of 40 gives (40 - 4) / 12 = 3 pieces.
        int count = (tableSize - 4) / 12;
        if (count > 1024) {
            error[0] = -2000;
            return "";
        }

        // Equals count + 1, so descriptors start right after the count + 1 positions: with
        // tableSize 40, (40 - 24) / 4 = 4, which is 16 bytes in.
        int descriptorIndex = (tableSize - count * 8) / 4;

        // Moves past the byte and the size field read at tableStart + 1, so the position array
        // starts here.
        tableStart += 5;

        int textPosition, textLength;
        int encodingType;
        for (int i = 0; i < count; i++) {

            pos[0] = descriptorIndex * 4 + tableStart + i * 8 + 2;

            int descriptor = sr.readInt(pos);
            // The arithmetic shift keeps the sign, so encodingType can be -2, -1, 0 or 1, and only
            // 0 is treated as two-byte text. For the position, shifting left then right by two
            // replaces the top two bits with copies of bit 29.
            encodingType = descriptor >> 30;
            textPosition = ((descriptor << 2) >> 2);

            pos[0] = i * 4 + tableStart;

            int characterStart = sr.readInt(pos);
            textLength = sr.readInt(pos) - characterStart;
            // For two-byte text the character count is doubled into a byte count, e.g. 10 chars
            // become 20 bytes. For one-byte text the stored position is halved instead, e.g. 4096
            // becomes 2048.
            if (encodingType == 0)
                textLength *= 2;
            else
                textPosition /= 2;

            // The text position is relative to the start of the WordDocument stream.
            OleUtils.appendString(buf, sb, wordStart + textPosition, textLength, encodingType);
        }

        // Reached only after every piece is appended; pieces whose range readString rejects add
        // nothing.
        error[0] = 0;
        return sb.toString();
    }
}
