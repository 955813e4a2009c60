/*
 * Holds one translation-history row in public mutable fields. PdfDatabase.queryAll fills every
 * field through the long constructor. The two-argument constructor sets only the two language
 * fields, which TranslateHistoryAdapter tests for its ad marker.
 */
package app.pdf.data;

public class PdfRecord {

    public int recordId;

    public String fromLanguage;

    public String fromText;

    public String toLanguage;

    public String toText;

    public String toCode;

    public String fromCode;

    public String nativeText;

    public String datetimeText;

    public String fromSupported;

    public String toSupported;

    /**
     * The flags are ints that TranslateHistoryAdapter passes straight to Glide, which loads an int
     * as a resource id.
     */
    public int fromFlag;

    public int toFlag;

    /**
     * Argument order differs from the table: toCode comes before fromCode, and the flags come after
     * datetimeText.
     */
    public PdfRecord(int id, String fromLanguage, String toLanguage, String fromText, String toText, String toCode, String fromCode, String nativeText, String datetimeText, int fromFlag, int toFlag, String fromSupported, String toSupported) {
        this.recordId = id;
        this.fromLanguage = fromLanguage;
        this.fromText = fromText;
        this.toLanguage = toLanguage;
        this.toText = toText;
        this.toCode = toCode;
        this.fromCode = fromCode;
        this.nativeText = nativeText;
        this.datetimeText = datetimeText;
        this.fromFlag = fromFlag;
        this.toFlag = toFlag;
        this.fromSupported = fromSupported;
        this.toSupported = toSupported;
    }

    /**
     * The second argument goes into toLanguage despite its name; every other field keeps its
     * default of null or 0.
     */
    public PdfRecord(String language, String text) {
        this.fromLanguage = language;
        this.toLanguage = text;
    }
}
