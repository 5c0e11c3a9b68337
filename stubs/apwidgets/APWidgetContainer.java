/*
 * Stand-in for APWidgets' APWidgetContainer, which no registry serves: a layout laid over the
 * sketch's view, holding widgets at their pixel positions. A touch outside the widgets falls
 * through to the sketch.
 */
package apwidgets;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import processing.core.PApplet;

public class APWidgetContainer {
	private final PApplet parent;
	private final RelativeLayout layout;

	public APWidgetContainer(PApplet parent) {
		this.parent = parent;
		layout = new RelativeLayout(parent);
		parent.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addWidget(APWidget widget) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widget.width, widget.height);
		params.leftMargin = widget.x;
		params.topMargin = widget.y;
		layout.addView(widget.initialize(parent), params);
	}
}
