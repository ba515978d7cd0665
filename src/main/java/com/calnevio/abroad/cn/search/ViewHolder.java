/*
 * Caches an inflated list-item view and its child views so an adapter can reuse rows. getHolder
 * either inflates a new row and tags it with its holder, or recovers the holder from a recycled
 * row's tag. getView then looks up each child once by id, and the setters fill text or images
 * through it and return the holder for chaining.
 */
package com.calnevio.abroad.cn.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder{

	/**
	 * 存放Item组件的容器
	 */
	private SparseArray<View> mViews;

	/**
	 * item界面
	 */
	private View mConvertView;

	/**
	 * 上下文
 	 */
	private Context mContext;

	/**
	 * 构造函数中确定item界面样式,并传递context,初始化容器
	 * @param context
	 * @param layoutId
	 * @param parent
	 * @param position
	 */
	public ViewHolder(Context context, int layoutId, ViewGroup parent, int position){

		// attachToRoot is false, so the adapter view adds the row itself rather than the inflater
		// adding it to parent.
		this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.mViews = new SparseArray<View>();
		this.mPosition = position;

		mConvertView.setTag(this);
	}

	public static ViewHolder getHolder(Context context, View convertView, int layoutId, ViewGroup parent, int position){

		if(convertView == null){
			return new ViewHolder(context, layoutId, parent, position);
		}else{
			// Precondition: a non-null convertView must be a row created by this class, since its
			// tag is cast to ViewHolder.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.mPosition = position;
			return viewHolder;
		}
	}

	public View getConvertView(){

		return mConvertView;
	}

	/**
	 * 获取Item界面上的组件
	 * @param viewId
	 * @param <T>
	 * @return
	 */
	public <T extends View> T getView(int viewId){

		// Results are cached per id, so findViewById runs only on the first request for each id.
		View view = mViews.get(viewId);
		if(view == null){
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}

		return (T) view;
	}

	/**
	 * 为Item界面中的TextView设置文本
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text){

		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * 为Item中的ImageView设置图片
	 * @param viewId
	 * @param resId
	 * @return
	 */
	public ViewHolder setImageResource(int viewId, int resId){

		ImageView iv = getView(viewId);
		iv.setImageResource(resId);

		return this;
	}

	/**
	 * 为Item中的ImageView设置图片
	 * @param viewId
	 * @param bitmap
	 * @return
	 */
	public ViewHolder setImageBitmap(int viewId, Bitmap bitmap){

		ImageView iv = getView(viewId);
		iv.setImageBitmap(bitmap);

		return this;
	}

	/**
	 * 存放当前Item的索引位置
	 */
	private int mPosition;
}
