/*
 * Supplies the rows of a drawer list, one per DrawerItem constant, each showing a string and a
 * square left icon. Two counters held by the adapter drive a badge on the Message and
 * Notifications rows, and their setters redraw only when the value changes. Rows are recycled
 * through a ViewHolder kept in the row view's tag, and each bind resets the badge so a reused row
 * never shows a stale count.
 */
package com.dorlarix.dorlarix.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorlarix.dorlarix.R;

public class DrawerAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final Resources resources;
	/**
	 * Icon edge length in pixels, read once from ic_drawer_width so getDrawable can give every
	 * icon square bounds.
	 */
	private final int imageWidth;
	private int messagesCount = 0;
	private int notificationsCount = 0;

	/**
	 * Each constant's ordinal is its list position, so reordering the constants reorders the
	 * drawer rows.
	 */
	public enum DrawerItem {
		Premium(R.string.Premium, R.drawable.ic_drawer_premium),
		Meetup(R.string.Meetups, R.drawable.ic_drawer_meetup),
		People(R.string.near_people, R.drawable.ic_drawer_people),
		Activity(R.string.Activity, R.drawable.ic_drawer_activity),
		Message(R.string.Messages, R.drawable.ic_drawer_chat),
		Notifications(R.string.Notifications, R.drawable.ic_drawer_notification),
		Diary(R.string.diary, R.drawable.ic_drawer_diary);

		private final int stringId;
		private final int drawableId;

		DrawerItem(int stringId, int drawableId) {
			this.stringId = stringId;
			this.drawableId = drawableId;
		}
	}

	public DrawerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		resources = context.getResources();
		imageWidth = resources.getDimensionPixelSize(R.dimen.ic_drawer_width);
		messagesCount = 0;
	}

	public void setMessagesCount(int _messageCount) {
		// Skipping an equal value avoids a needless notifyDataSetChanged and rebind of the visible
		// rows.
		if (messagesCount != _messageCount) {
			messagesCount = _messageCount;
			this.notifyDataSetChanged();
		}
	}
	
	public void setNotificationsCount(int _notificationsCount) {
		if (notificationsCount != _notificationsCount) {
			notificationsCount = _notificationsCount;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return DrawerItem.values().length;
	}

	@Override
	public DrawerItem getItem(int position) {
		// A position outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
		return DrawerItem.values()[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	} 

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		final DrawerItem item = getItem(position);
		ViewHolder holder;
		// Only a freshly inflated row gets a new holder; a recycled row is expected to carry the
		// holder set in its tag by an earlier call.
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.row_drawer_item, parent, false);
			holder = new ViewHolder(itemView);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		holder.title.setText(resources.getString(item.stringId));
		// setCompoundDrawables draws with the bounds already on the drawable, which is why
		// getDrawable sets them first.
		holder.title.setCompoundDrawables(getDrawable(item.drawableId), null, null, null);
		// The badge starts as GONE on every bind. For example, with messagesCount 3 the Message
		// row shows "3", while a count of 0 or less leaves it hidden.
		int visibility = View.GONE;
		if(item == DrawerItem.Message && messagesCount >0) {
			visibility = View.VISIBLE;
			holder.pending.setText(messagesCount+"");
		}
		else if(item == DrawerItem.Notifications && notificationsCount >0) {
			visibility = View.VISIBLE;
			holder.pending.setText(notificationsCount+"");
		}
		holder.pending.setVisibility(visibility);
		return itemView;
	}

	/**
	 * Caches the row's two TextViews so getView avoids a lookup on each bind; ButterKnife.inject
	 * fills them from the row view.
	 */
	static final class ViewHolder {
		@InjectView(R.id.text) TextView title;
		@InjectView(R.id.pending) TextView pending;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	private Drawable getDrawable(int drawableId) {
		Drawable drawable = resources.getDrawable(drawableId);
		// Bounds run from 0,0 to imageWidth on both axes, so every icon is drawn imageWidth by
		// imageWidth pixels whatever its intrinsic size.
		drawable.setBounds(0, 0, imageWidth, imageWidth);
		return drawable;
	}
}
