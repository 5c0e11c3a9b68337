/*
 * Stand-in for APWidgets' APWidget, which no registry serves: a native Android widget at a pixel
 * position and size. A click calls the sketch's onClickWidget(APWidget) with this widget.
 */
package apwidgets;

import android.content.Context;
import android.view.View;

import processing.core.PApplet;

public abstract class APWidget {
	protected int x, y, width, height;
	protected View view;

	protected APWidget(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	protected abstract View createView(Context context);

	View initialize(final PApplet parent) {
		view = createView(parent);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				try {
					parent.getClass().getMethod("onClickWidget", APWidget.class).invoke(parent, APWidget.this);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		});
		return view;
	}
}
