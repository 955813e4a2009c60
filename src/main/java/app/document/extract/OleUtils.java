/*
 * Low-level helpers for raw OLE container bytes: a signature check, a scan for a named directory
 * entry, and a string decoder used by both DocTextExtractor and findStreamOffset. readString turns
 * a byte range into characters, either two little-endian bytes per char or one byte per char with
 * an optional filter. appendString and findStreamOffset always call it with the filter off.
 */
package app.document.extract;

public class OleUtils {

    /**
     * Bad ranges give "". Because end must be below buf.length, a range ending exactly at the last
     * byte is rejected too. In two-byte mode an odd trailing byte is dropped. In one-byte mode
     * with newVersion 0, only codes 32 to 126 are kept, minus 58 to 63. Each skipped byte extends
     * the range by one and is counted in unreadableCount. Reading stops before the last byte of
     * buf.
     */
    public static String readString(byte[] buf, int position, int length, int encoding, int[] unreadableCount, int newVersion) {
        StringBuilder sb = new StringBuilder();
        int end = (position + length);
        if (position < 0 || length < 0 || end >= buf.length || position >= buf.length) {
            return sb.toString();
        }
        length += position;
        if (encoding == 0) {
            for (int i = position; i < length; i += 2) {
                if (i == length - 1) {
                    return sb.toString();
                }
                // Builds the value low byte second: bytes 0x41, 0x00 give high "00" and low "41",
                // so "0041" is 65, 'A'.
                String high = Integer.toHexString(buf[i + 1] & 0xff);
                String low = Integer.toHexString(buf[i] & 0xff);
                if (high.length() == 1)
                    high = "0" + high;
                if (low.length() == 1)
                    low = "0" + low;
                int unicode = Integer.valueOf(high + low, 16);
                char keystr = (char) unicode;
                sb.append(keystr);
            }
        } else {
            for (int i = position; i < length; i++) {
                if (i == buf.length - 1) {
                    return sb.toString();
                }
                int curByte = buf[i] & 0xff;
                if (newVersion != 0 || (curByte >= 32 && curByte <= 126)
                        && !(curByte > 57 && curByte < 64)) {
                    sb.append((char) curByte);
                } else {
                    length++;
                    if (unreadableCount != null && unreadableCount.length > 0) {
                        unreadableCount[0]++;
                    }
                }
            }

        }
        return sb.toString();
    }

    /**
     * Passes newVersion 1, so no byte is filtered out in one-byte mode.
     */
    public static void appendString(byte[] buf, StringBuilder str, int position, int length, int encoding) {
        str.append(readString(buf, position, length, encoding, null, 1));
    }

    /**
     * Checks eight 128-byte entries in sector position + 1. For position 2 the starts are 1536,
     * 1664 and so on. Each entry's first 64 bytes are decoded as two-byte text and matched with
     * contains. Returns 0 when no entry matches.
     */
    public static int findStreamOffset(byte[] buf, int position, String streamName) {
        int start;
        for (int i = 0; i < 8; i++) {
            start = (512 * (position + 1)) + 128 * i;
            if (OleUtils.readString(buf, start, 64, 0, null, 1).contains(streamName))
                return start;
        }
        return 0;
    }

    /**
     * True only for a buffer of at least eight bytes whose first eight bytes equal this fixed
     * sequence; null is false.
     */
    public static boolean isOleHeader(byte[] buf) {
        return buf != null && buf.length >= 8 && (buf[0] & 0xff) == 0xd0 && (buf[1] & 0xff) == 0xcf &&
                (buf[2] & 0xff) == 0x11 && (buf[3] & 0xff) == 0xe0 && (buf[4] & 0xff) == 0xa1 && (buf[5] & 0xff) ==
                0xb1 && (buf[6] & 0xff) == 0x1a && (buf[7] & 0xff) == 0xe1;
    }
}
