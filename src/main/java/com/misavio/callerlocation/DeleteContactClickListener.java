package com.misavio.callerlocation;

import android.view.View;

/**
 * Deletes the block-list row at position by its rowid, then refreshes the list.
 */
class DeleteContactClickListener implements View.OnClickListener {

	final BlockListAdapter adapter;
	final int position;

	DeleteContactClickListener(BlockListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		try {
			adapter.fragment.cursor.moveToPosition(position);
			adapter.fragment.database.deleteBlockedContact(adapter.fragment.cursor.getString(0));
			adapter.fragment.refreshList();
		} catch (Exception e) {
		}
	}
}
