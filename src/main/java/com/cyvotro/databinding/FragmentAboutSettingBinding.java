/*
 * Holds the layout's root and its two text views after a single inflate. The private constructor
 * means instances come only from inflate, which finds each view once so callers never repeat
 * findViewById.
 */
package com.cyvotro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.cyvotro.R;

/**
 * The view binding of res/layout/fragment_about_setting.xml, written as view binding would make it.
 */
public final class FragmentAboutSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView back;
    @NonNull
    public final TextView tvLink;

    private FragmentAboutSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView back, @NonNull TextView tvLink) {
        this.rootView = rootView;
        this.back = back;
        this.tvLink = tvLink;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAboutSettingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // which getRoot and the cast need; attaching is then done by hand.
        View root = inflater.inflate(R.layout.fragment_about_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast assumes the layout's root is a LinearLayout, and that back and tv_link both
        // exist in it.
        return new FragmentAboutSettingBinding((LinearLayout) root, root.findViewById(R.id.back), root.findViewById(R.id.tv_link));
    }
}
