// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): a panel at the bottom of the screen
// (over a dimmed backdrop) with cancel/confirm buttons and a NumberPicker column of the options.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private final FrameLayout root;
    /**
     * A single NumberPicker column takes the place of the library's wheel views, so no second or
     * third column is ever shown.
     */
    private final NumberPicker picker;
    private final List<T> items = new ArrayList<>();
    private int selectOption;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.options = builder;
        this.selectOption = builder.selectOption;
        float density = builder.context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        root = new FrameLayout(builder.context);
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);

        picker = new NumberPicker(builder.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);

        LinearLayout titleBar = new LinearLayout(builder.context);
        titleBar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = new TextView(builder.context);
        cancel.setText(builder.cancelText);
        cancel.setTextColor(builder.cancelColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancel.setPadding(padding, padding / 2, padding, padding / 2);
        cancel.setOnClickListener(v -> dismiss());
        final TextView submit = new TextView(builder.context);
        submit.setText(builder.submitText);
        submit.setTextColor(builder.submitColor);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        submit.setPadding(padding, padding / 2, padding, padding / 2);
        submit.setOnClickListener(v -> {
            if (options.listener != null && !items.isEmpty()) {
                options.listener.onOptionsSelect(picker.getValue(), 0, 0, submit);
            }
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(new View(builder.context), new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(submit);
        panel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                builder.context.getResources().getDisplayMetrics());
        // NumberPicker.setTextSize exists only from API 29, so on older devices contentTextSize
        // does not change the shown text, unlike the library's wheels.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(textPx);
        }
        // three rows of text, each lineSpacingMultiplier times the text size high
        panel.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (textPx * builder.lineSpacingMultiplier * 3)));

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Takes one list only; the library also has setPicker forms for linked and unlinked second and
     * third columns.
     */
    public void setPicker(List<T> options1Items) {
        items.clear();
        if (options1Items != null) {
            items.addAll(options1Items);
        }
        String[] labels = new String[Math.max(1, items.size())];
        for (int i = 0; i < items.size(); i++) {
            // Labels come from String.valueOf alone; the library shows getPickerViewText() for
            // items that implement IPickerViewData.
            labels[i] = String.valueOf(items.get(i));
        }
        if (items.isEmpty()) {
            labels[0] = "";
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        setSelectOptions(selectOption);
    }

    public void setSelectOptions(int option1) {
        selectOption = option1;
        picker.setValue(Math.max(0, Math.min(option1, picker.getMaxValue())));
    }

    public void show() {
        if (root.getParent() != null) {
            return;
        }
        ViewGroup decorView = options.decorView;
        if (decorView == null) {
            decorView = ((Activity) options.context).findViewById(android.R.id.content);
        }
        decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }
}
