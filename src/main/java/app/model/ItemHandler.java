/*
 * Empty type with no state; BaseItem stores one as its handler.
 */
package app.model;

public class ItemHandler {

    public ItemHandler() {
    }

}
