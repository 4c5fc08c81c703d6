// Stand-in for MuPDF (a PDF renderer that can't be had here).
package com.artifex.mupdf;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/** Shows one page view of its adapter at a time, settling it once shown. */
public class ReaderView extends FrameLayout {
	private Adapter adapter;
	private View current;

	public ReaderView(Context context) {
		super(context);
	}

	/** A reader fills all the room it is given. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	public void setDisplayedViewIndex(int index) {
		if (adapter == null || index < 0 || index >= adapter.getCount()) {
			return;
		}
		if (current != null) {
			onUnsettle(current);
			removeView(current);
		}
		current = adapter.getView(index, null, this);
		addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		onSettle(current);
	}

	protected void onSettle(View v) {
	}

	protected void onUnsettle(View v) {
	}
}
