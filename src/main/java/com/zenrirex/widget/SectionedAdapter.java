/*
 * Keeps three parallel lists, entries, header flags and indexes within a section, which add
 * appends together so that position i means the same in each. addHeader resets the running counter
 * so the next item gets index 0; items before any header also count from 0. getView sends headers
 * and items to the subclass's two view methods, and header rows are reported as disabled.
 */
package com.zenrirex.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of items under headers. Headers are not clickable. Each item's view is asked for
 * with its index within its section, so rows can alternate.
 */
public abstract class SectionedAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	private final List<Object> entries = new ArrayList<>();
	private final List<Boolean> headers = new ArrayList<>();
	/**
	 * Headers store 0 here.
	 */
	private final List<Integer> sectionIndexes = new ArrayList<>();
	/**
	 * Header, item, item, header, item gives indexes 0, 0, 1, 0, 0.
	 */
	private int nextSectionIndex;

	public abstract View getView(int position, View convertView, ViewGroup parent, int sectionIndex, Object item);

	public abstract View getHeaderView(int position, View convertView, ViewGroup parent, int sectionIndex, Object header);

	public void addItem(Object item) {
		add(item, false, nextSectionIndex++);
	}

	public void addHeader(Object header) {
		add(header, true, 0);
		nextSectionIndex = 0;
	}

	private void add(Object entry, boolean header, int sectionIndex) {
		entries.add(entry);
		headers.add(header);
		sectionIndexes.add(sectionIndex);
		// Each add notifies, so adding many entries causes one refresh per entry.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two TYPE constants so that list recycling hands header rows only header
		// views.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return headers.get(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !headers.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (headers.get(position))
			return getHeaderView(position, convertView, parent, sectionIndexes.get(position), entries.get(position));
		return getView(position, convertView, parent, sectionIndexes.get(position), entries.get(position));
	}
}
