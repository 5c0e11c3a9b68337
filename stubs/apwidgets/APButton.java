/*
 * Stand-in for APWidgets' APButton, which no registry serves: an android.widget.Button.
 */
package apwidgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class APButton extends APWidget {
	private final String text;

	public APButton(int x, int y, int width, int height, String text) {
		super(x, y, width, height);
		this.text = text;
	}

	@Override
	protected View createView(Context context) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}
}
