/*
 * Shows each BookDataInfo as a radio button in a grid and keeps exactly one of them picked.
 * getView labels each button from the item's fields and colours it by the item's checked flag. A
 * click runs setChecked over the whole list and then notifyDataSetChanged, so every row is
 * redrawn: the new choice turns blue on white and the old one turns grey. The checked state is
 * stored in the BookDataInfo objects themselves, so whoever holds the same list sees the current
 * choice.
 */
package com.alrelia.rsnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.entity.BookDataInfo;

import java.util.ArrayList;
import java.util.List;

public class GridViewListAdapter extends BaseAdapter{
	private static String TAG = GridViewListAdapter.class.getSimpleName();
	private LayoutInflater inflater = null;
	private Context mContext;
	private List<BookDataInfo> mListData;//数据源列表
	
	public GridViewListAdapter(Context mContext, List<BookDataInfo> mListData)
	{
		this.mContext = mContext;
		this.mListData = mListData;
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * 改变数据集
	 * @param pDatas
	 */
	public void setDataEntity(ArrayList<BookDataInfo> pDatas)
	{
		if( pDatas != null ){
			mListData = pDatas;
		}else{
			mListData = new ArrayList<BookDataInfo>();
		}
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}
	

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		
        // A recycled row already carries its Holder in the view tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview_list, null);
			holder = new Holder();
		
			holder.conditions_rb = (RadioButton)convertView.findViewById(R.id.conditions_rb);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
          
        BookDataInfo mData = mListData.get(position);
        
        // The label has two lines: the province, then resolution, image type and spectrum
        // separated by single spaces.
        holder.conditions_rb.setText(mData.getProvince() + "\n" 
        + mData.getResolution() + " " 
        + mData.getImagetype() + " " 
        + mData.getSpectrum());
        
        // Both colours are set on every bind because a recycled button may still show the colours
        // of the item it held before.
        if(mData.isChecked())
        {
        	holder.conditions_rb.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        	holder.conditions_rb.setTextColor(mContext.getResources().getColor(R.color.blue_186ae7));
        }else
        {
        	holder.conditions_rb.setBackgroundColor(mContext.getResources().getColor(R.color.dark_e0e2e2e2));
        	holder.conditions_rb.setTextColor(mContext.getResources().getColor(R.color.dark_666666));
        }
        
        // A fresh listener replaces the old one on each bind, so the captured position always
        // matches the item this button now shows.
        holder.conditions_rb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					setChecked(mListData, position);
					notifyDataSetChanged();
			}
		});
        
		return convertView;
	}

	
	private onRightItemClickListener mListener = null;

	//自定义接口，用于回调按钮点击事件到Activity
	public interface onRightItemClickListener {
		public void onRightItemClick(View v, int position);
	}
	
	/**
	 * 事件回调设置点击
	 * @param listener
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}
	
	private class Holder {
		public RadioButton conditions_rb = null;
	}
	
	//设置选中的条件，只能有一个
	private void setChecked(List<BookDataInfo> datas, int position)
	{
		for(int i = 0; i < datas.size(); i++)
		{
			if(i == position)
			{
				datas.get(i).setChecked(true);
			}else
			{
				datas.get(i).setChecked(false);
			}
		}
	}
}
