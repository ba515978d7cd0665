/*
 * Wraps one RecyclerView row so that row clicks reach an AdapterView.OnItemClickListener, and
 * offers chained setters that find a child view by id and update it. The constructor gives a row
 * with no background the theme's selectable background and keeps its padding. onClick reports the
 * adapter position, or the fallback from setPosition when the adapter position is negative. Each
 * setter returns the holder so calls can be chained, and an id of 0 targets the row view itself.
 */
package com.calnevio.abroad.cn.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 统一的自定义对象
 */

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Receives every row click; when it is null, clicks are ignored.
     */
    private final AdapterView.OnItemClickListener mListener;
    /**
     * Fallback position, where -1 means unset; it is read only when getAdapterPosition returns a
     * negative value.
     */
    private int mPosition = -1;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        // listener
        mListener = listener;
        itemView.setOnClickListener(this);
        // 没有背景时设置点击背景，并保留原有内边距
        if (itemView.getBackground() == null) {
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // Padding is captured before the background change because setBackgroundResource can
            // replace it with the drawable's own padding; it is restored after.
            int top = itemView.getPaddingTop();
            int bottom = itemView.getPaddingBottom();
            int left = itemView.getPaddingLeft();
            int right = itemView.getPaddingRight();
            // With resolveRefs true the attribute resolves to a drawable resource id; if the theme
            // lacks it, the row keeps no background but still gets its padding back.
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
                itemView.setBackgroundResource(typedValue.resourceId);
            }
            itemView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 设置备用位置，在 getAdapterPosition 无效时使用
     */
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * 将点击事件设置到根view，实现点击事件响应
     */
    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // getAdapterPosition is negative while the holder is unbound or its item is being
            // removed.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition >= 0) {
                // The AdapterView argument is always null here, so listeners must not use it.
                mListener.onItemClick(null, view, adapterPosition, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, view, mPosition, getItemId());
            }
        }
    }

    /**
     * 根据view的id获取view
     */
    private View findViewById(int viewId) {
        // An id of 0 returns the root row, letting any setter act on the whole item.
        return viewId == 0 ? itemView : itemView.findViewById(viewId);
    }

    /**
     * 更新文本
     */
    public SmartViewHolder text(int viewId, CharSequence value) {
        View view = findViewById(viewId);
        // The type check means a wrong id or a missing view is skipped without an exception.
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        return this;
    }

    /**
     * value goes to setText(int), so it is read as a string resource id, not printed as a number.
     */
    public SmartViewHolder text(int viewId, int value) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        return this;
    }

    /**
     * colorId is a color resource id, resolved against the view's own context.
     */
    public SmartViewHolder textColorId(int viewId, int colorId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    /**
     * 设置图片资源
     */
    public SmartViewHolder image(@IdRes int viewId, @DrawableRes int id) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(id);
        }
        return this;
    }

    /**
     * 设置图片，加载url中的图片
     */
    public SmartViewHolder image(@IdRes int viewId, String picPath, Context context) {
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            // picPath is appended to a fixed base address, so it must be a relative path; Glide
            // loads the image asynchronously into the view.
            Glide.with(context).load("https://www.images.example/uploads/" + picPath).into((ImageView) view);
        }
        return this;
    }

    /**
     * 不显示
     */
    public SmartViewHolder gone(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 显示
     */
    public SmartViewHolder visible(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置可点击
     */
    public SmartViewHolder setViewOnClick(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * color is a color resource id and drawable is a drawable resource id used as the background.
     */
    public SmartViewHolder setTextBackGround(int viewId, String text, int color, int drawable) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), color));
            ((TextView) view).setText(text);
            ((TextView) view).setBackgroundResource(drawable);
        }
        return this;
    }

    public SmartViewHolder setCheckBox(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        // Unlike the TextView setters, this casts directly, so the id must name a CheckBox or be
        // absent.
        CheckBox view = (CheckBox) findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Replaces any listener left by a previous binding; passing null clears it.
            view.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    public SmartViewHolder setCheckBoxIsCheck(int viewId, boolean isCheck) {
        CheckBox view = (CheckBox) findViewById(viewId);
        if (view != null) {
            // setChecked fires the attached OnCheckedChangeListener when the state changes, so
            // calling it after setCheckBox triggers the new listener.
            view.setChecked(isCheck);
        }
        return this;
    }

    public SmartViewHolder setListView(int viewId, BaseAdapter baseAdapter) {
        ListView view = (ListView) findViewById(viewId);
        if (view != null) {
            view.setAdapter(baseAdapter);
            // Asks the nested list to redraw from the adapter's current data.
            baseAdapter.notifyDataSetChanged();
        }
        return this;
    }

}
