/*
 * Adds spacing around RecyclerView items and paints it in one color, while subclasses decide per
 * layout position which of the four sides get space. getItemOffsets and onDraw both ask
 * getEdgeFlags about the same position, so the reserved gap and the painted strips use the same
 * sides. Flags are read in the order left, top, right, bottom.
 */
package com.lanrerix.common.v1.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GridDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixels converted from the dp value passed in; 8 dp at density 2 gives 16, and the int cast
     * drops any fraction.
     */
    public int spacing;
    /**
     * Anti-aliased fill paint shared by all four strip kinds.
     */
    public Paint paint;

    public GridDecoration(Context context, float spacing, @ColorInt int color) {
        this.spacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics()));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public GridDecoration(Context context, int spacing, @ColorInt int color) {
        // Widens the int to float and delegates, so both constructors treat spacing as dp.
        this(context, (float) spacing, color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        boolean[] rectFlags = getEdgeFlags(position);
        // Left and right get half the spacing and top and bottom the full spacing; at 16 px an
        // item flagged on all sides gets 8, 16, 8, 16, so two neighbours flagged on facing sides
        // leave 16 px between them, and an odd spacing such as 15 gives 7 per side.
        outRect.set(
                rectFlags[0] ? spacing / 2 : 0,
                rectFlags[1] ? spacing : 0,
                rectFlags[2] ? spacing / 2 : 0,
                rectFlags[3] ? spacing : 0
        );
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params;
        // Only currently attached children are visited, each looked up by its layout position,
        // which can differ from the adapter position while a layout is pending.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();
            boolean[] rectFlags = getEdgeFlags(position);
            if (rectFlags[0]) {
                drawLeftDivider(view, c, parent);
            }
            if (rectFlags[1]) {
                drawTopDivider(view, c, parent);
            }
            if (rectFlags[2]) {
                drawRightDivider(view, c, parent);
            }
            if (rectFlags[3]) {
                drawBottomDivider(view, c, parent);
            }
        }
    }

    /**
     * 绘制左边分割线
     */
    private void drawLeftDivider(View view, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A strip spacing wide just left of the margin box, stretched spacing past its top and
        // bottom so it also covers the corner squares.
        int top = view.getTop() - params.topMargin - spacing;
        int bottom = view.getBottom() + params.bottomMargin + spacing;
        int right = view.getLeft() - params.leftMargin;
        int left = right - spacing;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制顶部的分割线
     */
    private void drawTopDivider(View view, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A strip spacing tall just above the margin box, stretched spacing past both sides to
        // cover the corners.
        int left = view.getLeft() - params.leftMargin - spacing;
        int right = view.getRight() + params.rightMargin + spacing;
        int bottom = view.getTop() - params.topMargin;
        int top = bottom - spacing;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制右边分割线
     */
    private void drawRightDivider(View view, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Mirror of the left strip, placed just right of the margin box.
        int top = view.getTop() - params.topMargin - spacing;
        int bottom = view.getBottom() + params.bottomMargin + spacing;
        int left = view.getRight() + params.rightMargin;
        int right = left + spacing;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制底部分割线
     */
    private void drawBottomDivider(View view, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Mirror of the top strip, placed just below the margin box.
        int left = view.getLeft() - params.leftMargin - spacing;
        int right = view.getRight() + params.rightMargin + spacing;
        int top = view.getBottom() + params.bottomMargin;
        int bottom = top + spacing;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Must return at least four booleans, in order left, top, right, bottom, since both callers
     * index 0 to 3 for every visible position.
     */
    public abstract boolean[] getEdgeFlags(int position);

}
