/*
 * Popup list whose rows and click handling come from three hooks a subclass supplies: titleOf and
 * showIcon bind each row, and onItemClick receives the tapped entry after the popup has closed.
 * The constructor builds a vertical layout of an upward triangle over a 160dp list, backed by an
 * ArrayAdapter over the items list. setMenuList refills that same list and notifies the adapter.
 */
package com.selnetix.zdxm.widget.popmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnetix.zdxm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup list under its anchor with a small triangle pointing at it. A tap reports the entry
 * and closes the popup.
 */
abstract class BasePopMenu<T> extends PopupWindow {

    private final TriangleView triangle;
    private final ListView listView;
    /**
     * The adapter is built over this list instance, so it must be changed in place, never
     * replaced.
     */
    private final List<T> items = new ArrayList<>();
    /**
     * Read when each row is bound, so a change shows only on rows bound afterwards.
     */
    private int itemTextColor = Color.BLACK;

    BasePopMenu(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        triangle = new TriangleView(context);
        // 16 by 8dp, placed above the list at the start of the row.
        root.addView(triangle, new LinearLayout.LayoutParams((int) (16 * density), (int) (8 * density)));
        listView = new ListView(context);
        root.addView(listView, new LinearLayout.LayoutParams((int) (160 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(new ArrayAdapter<T>(context, R.layout.item_drop_pop_menu, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given; otherwise inflates a row without
                // attaching it, as list rows must be.
                View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_drop_pop_menu, parent, false);
                TextView title = row.findViewById(R.id.tv_menu_title);
                title.setText(titleOf(getItem(position)));
                title.setTextColor(itemTextColor);
                // GONE rather than INVISIBLE, so the icon takes no space when showIcon is false.
                row.findViewById(R.id.iv_menu_icon).setVisibility(showIcon(getItem(position)) ? View.VISIBLE : View.GONE);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes before the hook runs; the entry is taken from items at the clicked
                // position.
                dismiss();
                BasePopMenu.this.onItemClick(parent, view, position, id, items.get(position));
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with outside-touchable and focusable, lets taps outside
        // and the back key close the popup; transparent leaves only the list's own background
        // visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    abstract String titleOf(T item);

    abstract boolean showIcon(T item);

    abstract void onItemClick(AdapterView<?> parent, View view, int position, long id, T item);

    public void setMenuList(List<T> list) {
        // Copies the entries, so later changes to the caller's list don't reach the menu.
        items.clear();
        items.addAll(list);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    public void setTriangleIndicatorViewColor(int color) {
        // The nested view's paint is reachable here; invalidate redraws the triangle with the new
        // colour.
        triangle.paint.setColor(color);
        triangle.invalidate();
    }

    public void setBackgroundResource(int resId) {
        // Only the list gets the background, so the triangle stays on a clear area.
        listView.setBackgroundResource(resId);
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    private static class TriangleView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        TriangleView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The reused path is reset on each draw; the apex is at top centre and the base runs
            // along the bottom, so it points up at the anchor.
            path.reset();
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
