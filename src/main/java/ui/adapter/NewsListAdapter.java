/*
 * Shows ContactInfo entries as list_row views: the address as headline, the email as short info,
 * the phone as date, and the website value as an image URL that Picasso loads into the thumbnail.
 * Count, item and id all come straight from the list, with the position serving as the id.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tr.org.jalbeza.R;

import app.storage.ContactInfo;

import com.squareup.picasso.Picasso;

public class NewsListAdapter extends BaseAdapter
{
    private LayoutInflater           inflater  = null;
    private List<ContactInfo> items     = null;
    private Activity                 activity  = null;
	
    public NewsListAdapter(Activity act, List<ContactInfo> items)
    {
        this.inflater = (LayoutInflater )act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = act;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a fresh row on every call and ignores convertView; with a null root, the root
        // layout_ attributes of list_row are not applied.
        View view = inflater.inflate(R.layout.list_row, null);
     
        TextView headline       = (TextView) view.findViewById(R.id.headline);
        TextView shortInfo      = (TextView) view.findViewById(R.id.shortInfo);
        TextView date           = (TextView) view.findViewById(R.id.date);
        ImageView thumbNail     = (ImageView) view.findViewById(R.id.picture);
         
        ContactInfo item = items.get(position);
         
  		headline.setText(item.getAddress());
	  	shortInfo.setText(item.getEmail());
   		date.setText(item.getPhone());
		
	    // Picasso loads asynchronously with the application context, showing the default drawable
	    // while loading and again if the load fails.
	    Picasso
	    .with(activity.getApplicationContext())
	    .load(item.getWebsite())
	    .placeholder(R.drawable.duyuru_default)
	    .error(R.drawable.duyuru_default)
	    .into(thumbNail);
	  
	    return view;
    }
}
