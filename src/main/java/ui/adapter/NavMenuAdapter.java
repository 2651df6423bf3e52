/*
 * Shows each string of a menu list as one row, writing it into the deviceTextView of the layout
 * given at construction and reusing recycled rows.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tr.org.jalbeza.R;

public class NavMenuAdapter extends ArrayAdapter<String>{

    private List<String> items;
    private int resourceId;
    private Context context;
 
    public NavMenuAdapter(Context context, int textViewResourceId, List<String> items ) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
 
        if (v == null) {
            LayoutInflater vi;
            // Needs an Activity as context for this cast; the row is inflated against parent
            // without attaching.
            vi = ((Activity)context).getLayoutInflater();
            v = vi.inflate(resourceId, parent, false);
        }
 
        // Reads the kept list directly rather than through getItem.
        String item = items.get(position);
        TextView deviceTextView = (TextView)v.findViewById(R.id.deviceTextView);
        deviceTextView.setText(item);
 
        return v;
    }
}
