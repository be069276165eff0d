/*
 * Serves as a base adapter over a raw List. It can report an effectively endless count for looping
 * flows while mapping positions back into the list.
 */
package com.quavito.onepurse.activity.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class ViewFlowAdapter extends BaseAdapter {
	
	protected List data;
	protected boolean isInfiniteLoop;

	public ViewFlowAdapter(List data) {

		this.data = data;
		isInfiniteLoop = false;
	}

	@Override
	public int getCount()
	{
		// With looping on and a non-empty list the count is Integer.MAX_VALUE. A null list gives
		// 0, and an empty list gives 0 even when looping.
		return data!=null? ((isInfiniteLoop && !data.isEmpty())?Integer.MAX_VALUE:data.size()):0;
	};
	
	protected int getRelativePosition(int position) {
		// With 3 items and looping, position 7 maps to 7 % 3 = 1; without looping the position is
		// returned unchanged. When looping, the list must be non-empty, because taking the
		// remainder by zero throws ArithmeticException.
		return data!=null?(isInfiniteLoop ? position % data.size() : position) : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns convertView unchanged; this method creates no view itself.
		return convertView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public void setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
	}
}
