package app.document.extract;

import java.io.ByteArrayOutputStream;

/**
 * Reads an OLE2 compound file held in one buffer: its little-endian 32-bit values (header
 * fields, directory entries, the Word FIB and piece table) and its streams, by following their
 * sector chains in the FAT or, for small streams, in the mini FAT.
 */
public class SectorReader {

    public final byte[] buf;

    public SectorReader(byte[] buf) {
        this.buf = buf;
    }

    /**
     * Reads four bytes at pos[0], lowest first, and advances pos[0] by four. For example, the
     * bytes 0x01 0x02 0x00 0x00 give 513.
     */
    public int readInt(int[] pos) {
        int p = pos[0];
        int value = (buf[p] & 0xff) | (buf[p + 1] & 0xff) << 8 | (buf[p + 2] & 0xff) << 16
                | (buf[p + 3] & 0xff) << 24;
        pos[0] = p + 4;
        return value;
    }

    public int intAt(int offset) {
        return readInt(new int[]{offset});
    }

    /**
     * 512 for version 3 files, 4096 for version 4 ones.
     */
    public int sectorSize() {
        return 1 << (buf[0x1E] & 0xff);
    }

    public int sectorOffset(int sector) {
        return (sector + 1) * sectorSize();
    }

    /**
     * The FAT, gathered from the sectors the header's DIFAT and the DIFAT sectors list.
     */
    public int[] readFat() {
        int perSector = sectorSize() / 4;
        int fatSectors = intAt(0x2C);
        int[] fat = new int[fatSectors * perSector];
        int difatSector = intAt(0x44);
        int n = 0;
        for (int i = 0; i < fatSectors; i++) {
            int fatSector;
            if (i < 109) {
                fatSector = intAt(0x4C + 4 * i);
            } else {
                int index = (i - 109) % (perSector - 1);
                if (i > 109 && index == 0) {
                    difatSector = intAt(sectorOffset(difatSector) + 4 * (perSector - 1));
                }
                fatSector = intAt(sectorOffset(difatSector) + 4 * index);
            }
            for (int j = 0; j < perSector; j++) {
                fat[n++] = intAt(sectorOffset(fatSector) + 4 * j);
            }
        }
        return fat;
    }

    /**
     * Joins the sectors of the chain that starts at start. A negative size reads the whole chain.
     * A chain that runs off the buffer or loops ends there.
     */
    public byte[] readChain(int[] fat, int start, int size) {
        return chain(fat, start, size, sectorSize(), buf, sectorSize());
    }

    /**
     * Joins the 64-byte mini sectors of a small stream, held in the root entry's mini stream.
     */
    public byte[] readMiniChain(int[] miniFat, byte[] miniStream, int start, int size) {
        return chain(miniFat, start, size, 1 << (buf[0x20] & 0xff), miniStream, 0);
    }

    public static byte[] chain(int[] table, int start, int size, int unit, byte[] data, int base) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int sector = start;
        for (int steps = 0; sector >= 0 && sector < table.length && steps <= table.length; steps++) {
            int offset = base + sector * unit;
            if (offset + unit > data.length) {
                break;
            }
            out.write(data, offset, unit);
            if (size >= 0 && out.size() >= size) {
                break;
            }
            sector = table[sector];
        }
        byte[] bytes = out.toByteArray();
        if (size < 0 || bytes.length <= size) {
            return bytes;
        }
        byte[] trimmed = new byte[size];
        System.arraycopy(bytes, 0, trimmed, 0, size);
        return trimmed;
    }
}
