/*
 * Tracks which FileItem entries of a paged list are selected, and ties row clicks and long clicks
 * to that selection. Each view holder installs a click handler and a long-click handler. These
 * handlers turn the adapter position into a data position by subtracting headerCount, then send
 * selection changes through internalCallback. internalCallback updates selectedItems through
 * updateSelection and passes events on to the optional selectionCallback. State is shared through
 * the selectedItems list and the selectionActive flag, and emptying the list ends the selection.
 * setDataSource has to be called before getItemCount, getItem or getItems, because they read
 * dataSource directly.
 */
package app.selection;

import android.view.View;

import androidx.paging.AsyncPagedListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.media.feed.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with selection capabilities (single & multi selection).
 */
public abstract class SelectionAdapter<VH extends SelectionAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

  /**
   * Events come from internalCallback. In keep-selection mode it passes item selected and
   * deselected events on, but holds back start, end and limit events.
   */
  public interface SelectionCallback<VH> {
    void onSelectionStarted();

    void onSelectionEnded();

    void onItemSelected(VH holder, int position);

    void onItemDeselected(VH holder, int position);

    void onSelectionLimitReached();
  }

  public interface ItemClickListener {
    void onItemClick(View v, int position);
  }

  public interface ItemLongClickListener {
    boolean onItemLongClick(View v, int position);
  }

  /**
   * Positions given to getItem are data positions, which do not count the header rows.
   */
  public AsyncPagedListDiffer<FileItem> dataSource;

  /**
   * Items are matched with contains, remove and indexOf, so equality is decided by FileItem's
   * equals method.
   */
  public ArrayList<FileItem> selectedItems = new ArrayList<>();
  public boolean selectionActive = false;
  public boolean selectable = false;
  public boolean multiSelect = false;
  public boolean keepSelection = false;
  /**
   * Only values above zero act as a limit, so -1 or 0 allow any number of items. With 3 and three
   * items already selected, a further pick is refused.
   */
  public int maxSelection = -1;

  public ItemClickListener clickListener;
  public ItemLongClickListener longClickListener;
  public SelectionCallback<VH> selectionCallback;
  /**
   * Number of leading rows in front of the data. It is subtracted from adapter positions on click
   * and added back in refreshPosition.
   */
  public int headerCount = 0;

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public void setMultiSelect(boolean multiSelect) {
    // Turning multi-select on also turns selectable on. Turning it off leaves selectable as it
    // was.
    this.selectable = multiSelect || this.selectable;
    this.multiSelect = multiSelect;
  }

  public List<FileItem> getItems() {
    return dataSource.getCurrentList();
  }

  public FileItem getItem(int position) {
    return dataSource.getItem(position);
  }

  public int getSelectedCount() {
    return selectedItems.size();
  }

  public ArrayList<FileItem> getSelectedItems() {
    return selectedItems;
  }

  /**
   * Converts a data position to an adapter position. Data position 3 with 2 headers notifies row
   * 5.
   */
  public void refreshPosition(int position) {
    notifyItemChanged(position + headerCount);
  }

  public boolean isSelected(final FileItem item) {
    return selectedItems.contains(item);
  }

  /**
   * The flag passed equals the item's current membership, so updateSelection neither adds nor
   * removes it and onSelectionEnded does not fire.
   */
  public void rebindSelection(VH holder, int position) {
    updateSelection(holder.itemView, position, selectedItems.contains(getItem(position)));
  }

  @Override
  public void onBindViewHolder(final VH holder, final int position,
                           final List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
  }

  @Override
  public int getItemCount() {
    return dataSource.getItemCount();
  }

  /**
   * The selection ends only when this removal actually took an item out and left the list empty.
   * Removing an item that is absent changes nothing.
   */
  public final void deselectItemAt(final int position) {
    if (selectedItems.remove(getItem(position)) && selectedItems.isEmpty())
      internalCallback.onSelectionEnded();
  }

  public void setDataSource(AsyncPagedListDiffer<FileItem> dataSource) {
    this.dataSource = dataSource;
  }

  /**
   * Adding only when the item is absent keeps duplicates out of the list. Removing ends the
   * selection only if that removal emptied the list.
   */
  public final void updateSelection(View v, int position, boolean selected) {
    ArrayList<FileItem> list = selectedItems;
    if (selected) {
      if (!list.contains(getItem(position))) selectedItems.add(getItem(position));
    } else if (list.remove(getItem(position)) && selectedItems.isEmpty())
      internalCallback.onSelectionEnded();
  }

  public void setHeaderCount(int headerCount) {
    this.headerCount = headerCount;
  }

  public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
      super(itemView);
      // The handlers keep the holder, not a fixed position, so each click reads the holder's
      // current adapter position.
      itemView.setOnClickListener(new ViewClickHandler((VH) this));
      itemView.setOnLongClickListener(new ViewLongClickHandler((VH) this));
    }
  }

  public class ViewClickHandler implements View.OnClickListener {
    public VH holder;

    public ViewClickHandler(VH holder) {
      this.holder = holder;
    }

    @Override
    public void onClick(View v) {
      // An adapter position of 5 with headerCount 2 gives data position 3.
      int position = holder.getAdapterPosition() - headerCount;
      // A tap changes the selection only when selectable is true and either a selection is active
      // or multi-select is on. Otherwise it is a plain click.
      if (isSelectable(SelectionAdapter.this)
          && (isSelectionActive(SelectionAdapter.this) || isMultiSelect(SelectionAdapter.this)))
        // Deselecting the last item ends the selection through updateSelection.
        if (selectedItems.contains(getItem(position))) {
          internalCallback.onItemDeselected(holder, position);
        } else internalCallback.onItemSelected(holder, position);
      // The click listener runs after any selection change, whether or not the tap selected
      // anything.
      if (clickListener != null) clickListener.onItemClick(v, position);
    }
  }

  public class ViewLongClickHandler implements View.OnLongClickListener {
    public VH holder;

    public ViewLongClickHandler(VH holder) {
      this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
      int position = holder.getAdapterPosition() - headerCount;
      // If no selection is active, a long press starts one with this item. If a selection is
      // active, it only deselects when this item is the sole selected one.
      if (isSelectable(SelectionAdapter.this))
        // check if selection is being activated
        if (!isSelectionActive(SelectionAdapter.this)) {
          internalCallback.onSelectionStarted();
          internalCallback.onItemSelected(holder, position);
        } else // or if this item is being deselected
          if (selectedItems.size() <= 1 && selectedItems.contains(getItem(position))) {
            // Emptying the selection ends it once, through updateSelection.
            internalCallback.onItemDeselected(holder, position);
          }
      // With no long-click listener this returns true, which consumes the long press.
      return longClickListener == null || longClickListener.onItemLongClick(holder.itemView, position);
    }
  }

  public void setMaxSelection(int maxSelection) {
    this.maxSelection = maxSelection;
  }

  public void setSelectionCallback(SelectionCallback<VH> callback) {
    this.selectionCallback = callback;
  }

  public void setSelectedItems(ArrayList<FileItem> selection) {
    // The given list is stored as it is, so later changes to it by the caller change the
    // selection. A null argument becomes an empty list.
    this.selectedItems = selection == null ? new ArrayList<>() : selection;
  }

  /**
   * Changes the selection first and then notifies selectionCallback.
   */
  public SelectionCallback<VH> internalCallback = new SelectionCallback<VH>() {
    @Override
    public void onSelectionStarted() {
      setSelectionActive(SelectionAdapter.this, true);
      if (!isKeepSelection(SelectionAdapter.this) && selectionCallback != null) selectionCallback.onSelectionStarted();
    }

    @Override
    public void onSelectionEnded() {
      setSelectionActive(SelectionAdapter.this, false);
      if (!isKeepSelection(SelectionAdapter.this) && selectionCallback != null) selectionCallback.onSelectionEnded();
    }

    @Override
    public void onItemSelected(VH holder, int position) {

      // in keep-selection mode a new pick replaces the previous one
      if (isKeepSelection(SelectionAdapter.this) && selectedItemsOf(SelectionAdapter.this).size() > 0) {
        // indexOf returns -1 when the earlier pick is not in the current list. In that case
        // nothing is removed and the earlier pick stays selected.
        final List<FileItem> list = getItems();
        int existingIndex = list.indexOf(selectedItemsOf(SelectionAdapter.this).get(0));
        if (existingIndex >= 0) {
          // Removing the only pick empties the list, which clears selectionActive through
          // onSelectionEnded.
          deselectAt(SelectionAdapter.this, existingIndex);
          // existingIndex is a data position, and refreshPosition adds headerCount to it.
          refreshPosition(existingIndex);
        }
      }

      // The limit is checked after the replacement. With keepSelection on and maxSelection 1, the
      // old pick is removed first, the count falls to 0, and the new item fits.
      if (getMaxSelection(SelectionAdapter.this) > 0
          && selectedItemsOf(SelectionAdapter.this).size() >= getMaxSelection(SelectionAdapter.this)) {
        onSelectionLimitReached();
        return;
      }

      // The item is added before the external callback runs, so that callback sees the updated
      // list.
      updateSelectionOf(SelectionAdapter.this, holder.itemView, position, true);
      if (selectionCallback != null) selectionCallback.onItemSelected(holder, position);
    }

    @Override
    public void onItemDeselected(VH holder, int position) {
      updateSelectionOf(SelectionAdapter.this, holder.itemView, position, false);
      if (selectionCallback != null) selectionCallback.onItemDeselected(holder, position);
    }

    @Override
    public void onSelectionLimitReached() {
      if (!isKeepSelection(SelectionAdapter.this) && selectionCallback != null) selectionCallback.onSelectionLimitReached();
    }
  };

  public void setKeepSelection(boolean keepSelection) {
    this.keepSelection = keepSelection;
  }

  /**
   * These static helpers read or write the adapter's fields and call its methods directly.
   */
  public static boolean isSelectionActive(SelectionAdapter<?> adapter) {
    return adapter.selectionActive;
  }

  /**
   * Returns the value it has just assigned.
   */
  public static boolean setSelectionActive(SelectionAdapter<?> adapter, boolean selectionActive) {
    return adapter.selectionActive = selectionActive;
  }

  public static boolean isKeepSelection(SelectionAdapter<?> adapter) {
    return adapter.keepSelection;
  }

  public static boolean isMultiSelect(SelectionAdapter<?> adapter) {
    return adapter.multiSelect;
  }

  public static boolean isSelectable(SelectionAdapter<?> adapter) {
    return adapter.selectable;
  }

  public static ItemClickListener getClickListener(SelectionAdapter<?> adapter) {
    return adapter.clickListener;
  }

  public static ItemLongClickListener getLongClickListener(SelectionAdapter<?> adapter) {
    return adapter.longClickListener;
  }

  public static SelectionCallback<?> getSelectionCallback(SelectionAdapter<?> adapter) {
    return adapter.selectionCallback;
  }

  public static SelectionCallback<?> getInternalCallback(SelectionAdapter<?> adapter) {
    return adapter.internalCallback;
  }

  public static ArrayList<FileItem> selectedItemsOf(SelectionAdapter<?> adapter) {
    return adapter.selectedItems;
  }

  public static int getMaxSelection(SelectionAdapter<?> adapter) {
    return adapter.maxSelection;
  }

  public static void deselectAt(SelectionAdapter<?> adapter, int position) {
    adapter.deselectItemAt(position);
  }

  public static void updateSelectionOf(SelectionAdapter<?> adapter, View v, int position, boolean selected) {
    adapter.updateSelection(v, position, selected);
  }


}
