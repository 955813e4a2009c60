// Stand-in for the material-dialogs library (DialogAction): which button of a dialog was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
