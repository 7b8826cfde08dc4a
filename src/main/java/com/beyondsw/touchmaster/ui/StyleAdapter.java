/*
 * A row of style swatches for the dot style and menu style screens: each cell shows one drawable
 * (or, for id 0, a plain circle in the given colour), the chosen one framed; a tap calls back with
 * the position.
 */
package com.beyondsw.touchmaster.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.R;

import java.util.List;

class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.Holder> {

    interface Callback {
        void onStylePicked(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    final List<Integer> styles;
    final Callback callback;
    int selected;
    int circleColor;

    StyleAdapter(List<Integer> styles, int selected, Callback callback) {
        this.styles = styles;
        this.selected = selected;
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = parent.getResources().getDimensionPixelSize(R.dimen.menu_bar_height);
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(8, 8, 8, 8);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int style = styles.get(position);
        if (style == 0) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(circleColor);
            holder.image.setImageDrawable(circle);
        } else {
            holder.image.setImageResource(style);
        }
        holder.image.setBackgroundResource(position == selected ? R.drawable.setting_selected_bg : 0);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                selected = pos;
                notifyDataSetChanged();
                callback.onStylePicked(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }
}
