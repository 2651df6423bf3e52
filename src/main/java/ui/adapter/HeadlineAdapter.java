/*
 * Binds ContactInfo entries to list rows, showing each entry's address in the header text view and
 * its phone in the date text view of the layout given at construction.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.org.jalbeza.R;

import app.storage.ContactInfo;

public class HeadlineAdapter extends ArrayAdapter<ContactInfo> {
  
    private List<ContactInfo> items;

    private int resourceId;

    private Context context;
  
    public HeadlineAdapter(Context context, int textViewResourceId,
            List<ContactInfo> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.resourceId = textViewResourceId;
    }
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates a new row only when none is recycled; the context must be an Activity for
            // this cast, and the row is inflated against parent without attaching.
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    resourceId, parent, false);
        }
  
        TextView headerTextView = (TextView) convertView
                .findViewById(R.id.headerTextView);
        TextView dateTextView = (TextView) convertView
                .findViewById(R.id.dateTextView);
  
        // Reads the kept list directly, by the same position the list view asks for, rather than
        // through getItem.
        ContactInfo item = items.get(position);
  
        headerTextView.setText(item.getAddress());
        dateTextView.setText(item.getPhone());
  
        return convertView;
    }
}
