// Stand-in for a dialog library (DialogAction): which button of a dialog was pressed.
package d.a.a;

public enum b_2 {
    POSITIVE,
    NEGATIVE
}
