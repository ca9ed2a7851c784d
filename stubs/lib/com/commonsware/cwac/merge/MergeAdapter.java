/*
 * Stand-in for the MergeAdapter of an outside library (com.commonsware.cwac.merge.MergeAdapter),
 * written from the app's callers: one ListAdapter that shows, in the order they were added, single
 * views (e.g. section headers; not clickable) and the rows of other adapters. A change in a joined
 * adapter refreshes the list.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	/** Each piece is either a View (one row) or a ListAdapter (its rows). */
	private final List<Object> pieces = new ArrayList<Object>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public MergeAdapter() {
	}

	public void addView(View view) {
		pieces.add(view);
		notifyDataSetChanged();
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
		notifyDataSetChanged();
	}

	private static int rows(Object piece) {
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object piece : pieces) {
			count += rows(piece);
		}
		return count;
	}

	/** The piece holding position; offset[0] becomes the position inside it. */
	private Object pieceAt(int position, int[] offset) {
		for (Object piece : pieces) {
			int size = rows(piece);
			if (position < size) {
				offset[0] = position;
				return piece;
			}
			position -= size;
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		int[] offset = new int[1];
		Object piece = pieceAt(position, offset);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem(offset[0]) : piece;
	}

	@Override
	public long getItemId(int position) {
		int[] offset = new int[1];
		Object piece = pieceAt(position, offset);
		return piece instanceof ListAdapter ? ((ListAdapter) piece).getItemId(offset[0]) : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] offset = new int[1];
		Object piece = pieceAt(position, offset);
		if (piece instanceof ListAdapter) {
			return ((ListAdapter) piece).getView(offset[0], convertView, parent);
		}
		return (View) piece;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				count += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return Math.max(count, 1);
	}

	/** Single views are never recycled; each adapter's types follow those of the adapters before it. */
	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Object piece : pieces) {
			int size = rows(piece);
			if (position < size) {
				if (!(piece instanceof ListAdapter)) {
					return IGNORE_ITEM_VIEW_TYPE;
				}
				int type = ((ListAdapter) piece).getItemViewType(position);
				return type < 0 ? type : typeOffset + type;
			}
			position -= size;
			if (piece instanceof ListAdapter) {
				typeOffset += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int[] offset = new int[1];
		Object piece = pieceAt(position, offset);
		return piece instanceof ListAdapter && ((ListAdapter) piece).isEnabled(offset[0]);
	}
}
