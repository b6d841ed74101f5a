// Stand-in for the Basic4Android runtime's ViewWrapper: the common base of the view wrappers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.BA;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {

    /** Makes the wrapped view; each kind of wrapper makes its own. */
    protected T createView(Context context) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot create its view.");
    }

    /** Creates the view; a view whose event name has a _click / _touch sub raises it. */
    public void Initialize(final BA ba, String eventName) {
        final T view = createView(ba.context);
        setObject(view);
        // The event name is used as given, while B4A's ViewWrapper lowercases it. No _longclick
        // handler is wired here, though B4A views raise a LongClick event.
        final String click = eventName + "_click";
        final String touch = eventName + "_touch";
        if (ba.subExists(click)) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ba.raiseEvent(v, click);
                }
            });
        }
        if (ba.subExists(touch)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    ba.raiseEvent(v, touch, event.getActionMasked(), event.getX(), event.getY());
                    return true;
                }
            });
        }
    }

    /** The BALayout place of the view, made when the view has none yet. */
    protected BALayout.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        if (lp instanceof BALayout.LayoutParams)
            return (BALayout.LayoutParams) lp;
        BALayout.LayoutParams p = lp == null ? new BALayout.LayoutParams(0, 0, 0, 0)
                : new BALayout.LayoutParams(0, 0, lp.width, lp.height);
        getObject().setLayoutParams(p);
        return p;
    }

    private void changed() {
        getObject().requestLayout();
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : getObject().getTop();
    }

    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public void setLeft(int left) {
        params().left = left;
        changed();
    }

    public void setTop(int top) {
        params().top = top;
        changed();
    }

    public void setWidth(int width) {
        params().width = width;
        changed();
    }

    public void setHeight(int height) {
        params().height = height;
        changed();
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    /** Moves the view to the first place of its parent, behind its siblings. */
    public void SendToBack() {
        View view = getObject();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null && parent.indexOfChild(view) > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            parent.addView(view, 0, lp);
        }
    }

    public void Invalidate() {
        getObject().invalidate();
    }
}
