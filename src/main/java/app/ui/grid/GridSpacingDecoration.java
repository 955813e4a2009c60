/*
 * Adds spacing between grid cells but not at the outer edges. Each column takes a share of the gap
 * on each side, and every row after the first also gets spacing on top. With spanCount 3 and
 * spacing 30, the left/right insets are 0/20, 10/10 and 20/0, so each gap between columns totals
 * 30.
 */
package app.ui.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        if (position >= spanCount)
            outRect.top = spacing;
    }
}
