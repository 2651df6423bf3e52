/*
 * Shows the touched chart entry's value in a TextView that is looked up once in the constructor
 * and rewritten on each refreshContent.
 */
package marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.Entry;

import tr.org.jalbeza.R;

/**
 * The chart's marker: shows the value of the touched point.
 */
public class CustomMarkerView extends MarkerView {

	private TextView valueText;

	public CustomMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		// The layout passed in must contain R.id.tvContent, otherwise valueText is null and
		// refreshContent throws.
		valueText = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry entry) {
		valueText.setText(String.valueOf(entry.getVal()));
	}
}
