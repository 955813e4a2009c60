package app.document.extract;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file for DocTextExtractor, which finds a compound file's streams by plain offsets:
 * stream sector n at 512 * (n + 1), each stream in one run. A compound file is therefore handed
 * back laid out that way: its 512-byte header, then its directory and every stream one after
 * another in 512-byte sectors (small streams taken out of the mini stream), each directory entry
 * pointing at its stream's new first sector. Other files come back as they are.
 */
public class FileBytesReader {

    public static final int SECTOR = 512;

    public static byte[] read(String filePath) throws IOException {
        byte[] raw;
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            raw = out.toByteArray();
        }
        if (!OleUtils.isOleHeader(raw) || raw.length < SECTOR) {
            return raw;
        }
        return layOut(new SectorReader(raw));
    }

    public static byte[] layOut(SectorReader file) {
        int[] fat = file.readFat();
        byte[] dir = file.readChain(fat, file.intAt(0x30), -1);
        int entries = dir.length / 128;
        SectorReader dirReader = new SectorReader(dir);
        int cutoff = file.intAt(0x38);
        byte[] miniStream = entries > 0 ? file.readChain(fat, dirReader.intAt(116), dirReader.intAt(120)) : new byte[0];
        int[] miniFat = toInts(file.readChain(fat, file.intAt(0x3C), -1));

        ByteArrayOutputStream streams = new ByteArrayOutputStream();
        int next = sectors(dir.length);
        for (int i = 0; i < entries; i++) {
            int entry = 128 * i;
            int size = dirReader.intAt(entry + 120);
            // Type 2 is a stream; storages and the root entry carry no data of their own here.
            if (dir[entry + 66] != 2 || size <= 0) {
                continue;
            }
            int start = dirReader.intAt(entry + 116);
            byte[] data = size < cutoff ? file.readMiniChain(miniFat, miniStream, start, size)
                    : file.readChain(fat, start, size);
            putInt(dir, entry + 116, next);
            streams.write(data, 0, data.length);
            streams.write(new byte[sectors(data.length) * SECTOR - data.length], 0, sectors(data.length) * SECTOR - data.length);
            next += sectors(data.length);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[SECTOR];
        System.arraycopy(file.buf, 0, header, 0, SECTOR);
        header[0x1E] = 9;
        putInt(header, 0x30, 0);
        out.write(header, 0, SECTOR);
        out.write(dir, 0, dir.length);
        out.write(new byte[sectors(dir.length) * SECTOR - dir.length], 0, sectors(dir.length) * SECTOR - dir.length);
        byte[] data = streams.toByteArray();
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    public static int sectors(int length) {
        return (length + SECTOR - 1) / SECTOR;
    }

    public static int[] toInts(byte[] bytes) {
        SectorReader reader = new SectorReader(bytes);
        int[] values = new int[bytes.length / 4];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.intAt(4 * i);
        }
        return values;
    }

    public static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }
}
