/*
 * Binds BulletinItem entries to list rows, putting each item's title and date into two text views
 * of the layout given at construction, and reuses recycled rows.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.storage.BulletinItem;

import java.util.List;

import tr.org.jalbeza.R;

public class BulletinAdapter extends ArrayAdapter<BulletinItem>{

	private List<BulletinItem> items;
	private int resourceId;
	private Context context;

	public BulletinAdapter(Context context, int textViewResourceId,List<BulletinItem> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		if (convertView == null){
			// The context must be an Activity for this cast; the row is inflated against parent
			// but not attached to it.
			convertView = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
		}
		TextView headerTextView = (TextView)convertView.findViewById(R.id.headerTextView);
		TextView dateTextView = (TextView)convertView.findViewById(R.id.dateTextView);
		// Reads the list reference it kept rather than calling getItem.
		BulletinItem item = items.get(position);
		headerTextView.setText(item.getTitle());
		dateTextView.setText(item.getDate());
		return convertView;
	}
}
