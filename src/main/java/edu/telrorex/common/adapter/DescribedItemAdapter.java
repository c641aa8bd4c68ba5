/*
 * Adapts a list of models to two-line rows built from the platform's simple_list_item_2 layout,
 * writing each model's name into the first text and its summary into the second. Count, item and
 * row all come straight from the stored list, which is read again on every call.
 */
package edu.telrorex.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.telrorex.common.base.BaseModel;

import java.util.List;

/**
 * Two lines per model, its name and its summary, for a ListView or a Spinner.
 */
public final class DescribedItemAdapter extends BaseAdapter {
	private final List<? extends BaseModel> items;

	public DescribedItemAdapter(Context context, List<? extends BaseModel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is filled again as it is; only a missing row is inflated, with
		// attachToRoot false because the list view adds the row itself.
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		BaseModel item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.summary);
		return view;
	}
}
