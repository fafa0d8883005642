// Stand-in for Android-PickerView's OptionsPickerView: a bottom Dialog with one scrolling list per column, "取消"/"确定".
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private static final int TEXT_COLOR_OUT = 0xFFa8a8a8;

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final int[] selected = new int[3];
    private final LinearLayout[] columns = new LinearLayout[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor, int textColorCenter) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        selected[0] = selected[1] = selected[2] = 0;
    }

    /**
     * The library draws scrolling wheels that select whichever item sits in the centre, while this
     * stub lists every option as a row in a ScrollView and a click on a row selects it.
     */
    public void show() {
        // The picker is always shown in a Dialog, so it can be found as the latest Dialog, whereas
        // the library by default adds the picker to the activity's decor view and uses a dialog
        // only when asked to.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消", density);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        TextView submit = button("确定", density);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(context);
        int columnCount = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < columns.length; i++) {
            columns[i] = null;
            if (i >= columnCount) continue;
            ScrollView scroll = new ScrollView(context);
            columns[i] = new LinearLayout(context);
            columns[i].setOrientation(LinearLayout.VERTICAL);
            scroll.addView(columns[i]);
            wheels.addView(scroll, new LinearLayout.LayoutParams(0, (int) (220 * density), 1));
        }
        root.addView(wheels);
        fillColumns(0);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2], null);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView button(String text, float density) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(17);
        view.setTextColor(0xFF057dff);
        int pad = (int) (14 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** Rebuilds the columns from {@code from} on, following the current selection of the columns before. */
    private void fillColumns(int from) {
        for (int column = from; column < columns.length; column++) {
            if (columns[column] == null) continue;
            List<?> items = itemsOf(column);
            LinearLayout list = columns[column];
            list.removeAllViews();
            int count = items == null ? 0 : items.size();
            for (int i = 0; i < count; i++) {
                list.addView(row(column, i, items.get(i)));
            }
        }
    }

    private List<?> itemsOf(int column) {
        if (column == 0) return options1Items;
        if (column == 1) {
            return options2Items == null || selected[0] >= options2Items.size() ? null : options2Items.get(selected[0]);
        }
        if (options3Items == null || selected[0] >= options3Items.size()) return null;
        List<List<T>> second = options3Items.get(selected[0]);
        return second == null || selected[1] >= second.size() ? null : second.get(selected[1]);
    }

    private TextView row(final int column, final int index, Object item) {
        TextView view = new TextView(context);
        view.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // The selected row is marked by its text colour and a frame in the divider colour, in
        // place of the library's divider lines drawn above and below the centre of the wheel.
        boolean isSelected = selected[column] == index;
        view.setTextColor(isSelected ? textColorCenter : TEXT_COLOR_OUT);
        if (isSelected) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(Math.max(1, pad / 10), dividerColor);
            view.setBackground(frame);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected[column] = index;
                for (int next = column + 1; next < selected.length; next++) selected[next] = 0;
                fillColumns(column);
            }
        });
        return view;
    }
}
