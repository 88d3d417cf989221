package cn.lannetia.frame.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.lannetia.frame.R;

/**
 * The title bar of a screen (layout_top_view): a left view that finishes the screen unless a
 * listener replaces it, the title and an optional right text.
 */
public class TopView {
    private final View root;
    private final TextView titleView;
    private final TextView rightView;
    private final View leftView;

    public TopView(View root) {
        this.root = root;
        titleView = root.findViewById(R.id.tv_top_title);
        rightView = root.findViewById(R.id.tv_top_right);
        leftView = root.findViewById(R.id.tv_top_left);
        leftView.setOnClickListener(v -> ((Activity) root.getContext()).finish());
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void setLeftClick(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * A listener for taps on the bar itself.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        root.setOnClickListener(listener);
    }
}
