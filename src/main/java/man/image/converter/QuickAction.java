/*
 * Builds a fresh popup on every show call from the items added so far. Each row is a TextView with
 * the item's icon on its left, and it captures its own position and action id for the click
 * listener.
 */
package man.image.converter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A menu that opens in a popup by its anchor and lists its items' titles. Tapping one tells the
 * item click listener its position and action id, then closes the popup, which tells the dismiss
 * listener.
 */
public class QuickAction {
	private Context context;
	/**
	 * Kept in insertion order, so the index here becomes the pos reported on a tap; a duplicate
	 * item gets its own row.
	 */
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		// Created focusable (last argument true) and sized to wrap the scroll view.
		final PopupWindow window = new PopupWindow(scroll,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		for (int i = 0; i < actionItems.size(); i++) {
			// Copied into a final local so the anonymous listener can capture it; for example, the
			// third item reports pos 2.
			final int pos = i;
			final ActionItem item = actionItems.get(i);
			TextView title = new TextView(context);
			title.setText(item.getTitle());
			title.setTextColor(Color.BLACK);
			title.setPadding(24, 12, 24, 12);
			title.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null,
					null, null);
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItemClickListener.onItemClick(QuickAction.this, pos,
							item.getActionId());
					// Dismissing here fires the popup's dismiss callback set below, so a tap
					// reports the click first and the dismiss second.
					window.dismiss();
				}
			});
			list.addView(title);
		}
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The dismiss listener is optional; with none set, closing the popup does nothing
				// more.
				if (mDismissListener != null) {
					mDismissListener.onDismiss();
				}
			}
		});
		// With no items, the popup shows only an empty white list below the anchor.
		window.showAsDropDown(anchor);
	}

	public interface OnActionItemClickListener {
		public abstract void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		public abstract void onDismiss();
	}
}
