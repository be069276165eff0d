/*
 * Subclasses a library step-indicator view so that the step labels and the bar, progress and label
 * colors come from layout attributes instead of code. Both short constructors chain into the
 * three-argument one, which reads the attributes once and passes them to the library setters.
 */
package com.quavito.onepurse.common.view.stepview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.quavito.onepurse.R;

/**
 * 步骤指示条：com.anton46.stepsview 的 StepsView，步骤名称和颜色从布局属性读取
 * （stepsLabels 指向一个 string-array），调用者只需 setCompletedPosition(n).drawView()。
 */
public class StepsView extends com.anton46.stepsview.StepsView {

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read with the same defStyleAttr the super call received, so a theme style can supply
        // defaults; the TypedArray is recycled once all values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepsView, defStyleAttr, 0);
        CharSequence[] labels = a.getTextArray(R.styleable.StepsView_stepsLabels);
        // Without a stepsLabels attribute the library's own labels are kept; each CharSequence is
        // turned into a String because setLabels takes String[].
        if (labels != null) {
            String[] texts = new String[labels.length];
            for (int i = 0; i < labels.length; i++) {
                texts[i] = labels[i].toString();
            }
            setLabels(texts);
        }
        // Each color falls back to an app color resource when its attribute is absent.
        setBarColorIndicator(a.getColor(R.styleable.StepsView_stepsBarColor,
                getResources().getColor(R.color.steps_view_bar)));
        setProgressColorIndicator(a.getColor(R.styleable.StepsView_stepsProgressColor,
                getResources().getColor(R.color.steps_view_progress)));
        setLabelColorIndicator(a.getColor(R.styleable.StepsView_stepsLabelColor,
                getResources().getColor(R.color.steps_view_label)));
        a.recycle();
    }
}
