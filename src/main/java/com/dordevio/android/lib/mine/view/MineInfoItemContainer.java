/*
 * Clickable LinearLayout that inflates a row with an icon and a name label, with setters for the
 * icon, text, size, colour and style. All constructors chain into init, which inflates the row and
 * adds it as this view's child. The setters then act on the two views found in that row.
 */
package com.dordevio.android.lib.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.android.lib.R;

public class MineInfoItemContainer extends LinearLayout {
	private static final String TAG = MineInfoItemContainer.class.getSimpleName();

	private ImageView mIvImage;
	private TextView mTvName;
	
	public MineInfoItemContainer(Context context) {
		this(context, null);
	}

	public MineInfoItemContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MineInfoItemContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		this.setClickable(true);

		// Inflated with no parent, so the root's XML layout params are dropped. addView below
		// replaces them with full width and wrap-content height.
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mine_info_item, null);

		mIvImage = rootView.findViewById(R.id.mine_info_item_image);
		mTvName = rootView.findViewById(R.id.mine_info_item_name);

		addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void setImage(int imageId) {
		// Null only if the inflated layout lacks this id; the setters then do nothing.
		if (mIvImage != null) {
			mIvImage.setImageResource(imageId);
		}
	}
	
	public void setName(int nameId) {
		setName(getResources().getString(nameId));
	}
	
	public void setName(String name) {
		if (mTvName != null) {
			mTvName.setText(name);
			mTvName.getPaint().getTextSize();

		}
	}

	public void setNameSize(int dimenResId) {
		// The resource is resolved to pixels and turned back into sp, the unit setTextSize(float)
		// takes.
		setNameSize(getResources().getDimension(dimenResId) / getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Takes the size in sp. For example, a 16sp dimension at scaledDensity 2 resolves to 32 px,
	 * and 32 / 2 passes 16 here.
	 */
	public void setNameSize(float size) {
		if (mTvName != null) {
			mTvName.setTextSize(size);
		}
	}

	public void setNameColor(int colorResId) {
		if (mTvName != null) {
			mTvName.setTextColor(getResources().getColor(colorResId));
		}
	}

	public void setNameTextStyle(int style) {
		if (mTvName != null) {
			// A null typeface with a style such as Typeface.BOLD picks the default font family in
			// that style.
			mTvName.setTypeface(null, style);
		}
	}
}
