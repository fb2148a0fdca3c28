/*
 * Shows palette colours in a horizontal Gallery and reports the colour under the selection to an
 * OnColorChangedListener. initView fills the gallery from a ColorSelectAdapter, starts the
 * selection at the middle of the palette and installs a selection listener. That listener turns a
 * position into a colour through ColorPalette.getColor.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import org.cyvirix.lib.widget.color.OnColorChangedListener;
import org.cyvirix.photoeditor.R;
import org.cyvirix.photoeditor.util.ColorPalette;

public class ColorSelectBarView extends FrameLayout{

	private ColorSelectAdapter adapter;
	private Gallery gallery;
	
	/**
	 * The first selection callback is swallowed, so the preset middle position is not reported as
	 * a choice.
	 */
	private boolean ignoreFirstSelection = true;
	
	private OnColorChangedListener colorChangedListener;
	
	public ColorSelectBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.view_photoeditr_color_select_bar, this, true);
		adapter = new ColorSelectAdapter(getContext());
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setUnselectedAlpha(1.1f);
		adapter.setItemSize(60, 40);
		gallery.setSpacing(0);
		// The start is the palette midpoint by integer division. For example, a palette of 21
		// colours starts at position 10.
		gallery.setSelection(ColorPalette.length / 2);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The else branch also runs whenever no listener is set and simply clears the
				// flag. Selections made before a listener exists are therefore never reported,
				// even later.
				if (colorChangedListener != null && !ignoreFirstSelection) {
					colorChangedListener.onColorChanged(ColorPalette.getColor(position));
				}
				else
				{
					ignoreFirstSelection = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	
	public OnColorChangedListener getmOnColorChangedListener() {
		return colorChangedListener;
	}

	public void setmOnColorChangedListener(
			OnColorChangedListener colorChangedListener) {
		this.colorChangedListener = colorChangedListener;
	}
	
}
