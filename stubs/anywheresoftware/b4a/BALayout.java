// Stand-in for the Basic4Android runtime's BALayout: a ViewGroup that places its children at absolute positions.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BALayout extends ViewGroup {
    private static final int MAX_SIZE = (1 << 30) - 1;

    /** left, top and the usual width, height; a FrameLayout kind so that a ScrollView takes them as they are. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int left, top;

        public LayoutParams(int left, int top, int width, int height) {
            super(width, height);
            this.left = left;
            this.top = top;
        }
    }

    public BALayout(Context context) {
        super(context);
    }

    private static int exactly(int size, int parentSize) {
        if (size < 0)
            size = size == ViewGroup.LayoutParams.MATCH_PARENT ? parentSize : 0;
        return MeasureSpec.makeMeasureSpec(Math.min(size, MAX_SIZE), MeasureSpec.EXACTLY);
    }

    private int ownSize(int spec, int lpSize) {
        if (MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED)
            return MeasureSpec.getSize(spec);
        return Math.max(0, lpSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams own = getLayoutParams();
        int width = ownSize(widthMeasureSpec, own == null ? 0 : own.width);
        int height = ownSize(heightMeasureSpec, own == null ? 0 : own.height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(exactly(lp.width, width), exactly(lp.height, height));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int left = lp instanceof LayoutParams ? ((LayoutParams) lp).left : 0;
            int top = lp instanceof LayoutParams ? ((LayoutParams) lp).top : 0;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0, p.width, p.height);
    }
}
