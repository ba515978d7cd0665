/*
 * Shows picked LocalMedia items in a RecyclerView as center-cropped thumbnails. The caller sets
 * the list, and the adapter holds it by reference. The item count is capped at the selection
 * maximum, so entries beyond it are kept in the list but not shown. Taps go to the listener set
 * from outside, along with the holder's current adapter position.
 */
package com.calnevio.abroad.cn.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.calnevio.abroad.cn.R;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the pictures picked in the supplementary forms, at most selectMax of them; a tap
 * goes to the item click listener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {

    private final LayoutInflater mInflater;
    private List<LocalMedia> mList = new ArrayList<>();
    /**
     * Defaults to nine, and setSelectMax changes it. For example, with a maximum of 3 and a list
     * of 5, only the first three thumbnails appear.
     */
    private int mSelectMax = 9;
    private OnItemClickListener mItemClickListener;

    public GridImageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectMax(int selectMax) {
        mSelectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's own list rather than a copy and does not notify the view. getData
        // returns that same list.
        mList = list;
    }

    public List<LocalMedia> getData() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return Math.min(mList.size(), mSelectMax);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        LocalMedia media = mList.get(position);
        // Uses the compressed file when the media was compressed, and the original path otherwise.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(holder.image).load(path).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time, so a row bound earlier still reports its
                    // current position after items move.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
        }
    }
}
