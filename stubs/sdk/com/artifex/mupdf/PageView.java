// Stand-in for MuPDF (a PDF renderer that can't be had here).
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** One page of the document; nothing is rendered, the page shows the document's name. */
public class PageView extends TextView {
	boolean highQuality;

	PageView(Context context, String path) {
		super(context);
		setText(path.substring(path.lastIndexOf('/') + 1));
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.WHITE);
	}

	public void addHq() {
		highQuality = true;
	}

	public void removeHq() {
		highQuality = false;
	}
}
