/*
 * Lays out one month as grid cells: populateDays builds a string per cell, with blank strings for
 * the weekday offset before day one and then the day numbers, and getView renders each cell. The
 * cell matching the date passed to the constructor gets a highlight, and a marker icon appears on
 * days listed through setMarkedDays. Marks are compared as two-digit strings, so setMarkedDays and
 * getView both pad single digits with a zero.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import tr.org.jalbeza.R;

public class CalendarAdapter extends BaseAdapter
{
	private Context context;
	private Calendar month;
	private Calendar today;
	
	public String[] days;	
	private ArrayList<String> markedDays;
	
	public CalendarAdapter(Context context, Calendar monthCalendar)
	{
		// The caller's calendar is kept and set to day one below; today is cloned first so it
		// keeps the original day of month.
		CalendarAdapter.this.month = monthCalendar;
		today = (Calendar)monthCalendar.clone();
		CalendarAdapter.this.context = context;
		CalendarAdapter.this.month.set(Calendar.DAY_OF_MONTH, 1);
		markedDays = new ArrayList<String>();
		populateDays();
	}
	
	public void populateDays()
	{
		// Clears the stored marked list in place, so marks must be set again after repopulating.
		markedDays.clear();
		int maximumDaysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int firstDay = month.get(Calendar.DAY_OF_WEEK);
		 // 1 = Sunday, 2 = Monday, etc.
		if(firstDay == 1)
			days = new String[maximumDaysInMonth + 0];
		else
			days = new String[maximumDaysInMonth + firstDay-1];
		int j = 1;
		// Example: a 30-day month starting Tuesday gives firstDay 3 and length 32; indices 0 to 2
		// are blanked, j drops back to 2, and days 1 to 30 fill indices 2 to 31, leaving two
		// blanks. A Sunday start leaves j at 0 with no blanks.
		if(firstDay > 1)
			for(j = 0; j < firstDay+0; j++)
				days[j] = "";
		else
			j = 1;
		j--;
  
		int dayNumber = 1;
		for(int i = j; i < days.length; i++)
			days[i] = ""+dayNumber++;
	}
	
	public void setMarkedDays(ArrayList<String> markedDays)
	{
		// Pads in place, so the caller's list changes too; "5" becomes "05".
		for(int i = 0; i != markedDays.size(); i++)
			if(markedDays.get(i).length() == 1)
				markedDays.set(i, "0"+markedDays.get(i));		
		CalendarAdapter.this.markedDays = markedDays;
	}

	@Override
	public int getCount()
	{
		return days.length;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if(view == null)
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.calendar_item, null);
		}
		
		TextView dateNumber = (TextView) view.findViewById(R.id.date);
		// Blank padding cells are made neither clickable nor focusable, and drop the background a
		// recycled cell had, such as today's highlight.
		if(days[position].equals(""))
		{
			dateNumber.setClickable(false);
			dateNumber.setFocusable(false);
			view.setBackgroundResource(0);
		}
		else
		{
			if(month.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
				month.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
				days[position].equals(""+today.get(Calendar.DAY_OF_MONTH)))
			{
  				view.setBackgroundResource(R.drawable.item_background_focused);
				
			}
			else
			{  
				view.setBackgroundResource(R.drawable.list_item_background);
				
			}
		}
		
		dateNumber.setText(days[position]);
		
		String dateStr = days[position];
		if(dateStr.length() == 1)
			dateStr = "0"+dateStr;
		String monthStr = ""+(month.get(Calendar.MONTH)+1);
		if(monthStr.length() == 1)
			monthStr = monthStr;
			
 
		ImageView iw = (ImageView)view.findViewById(R.id.date_icon);
		// INVISIBLE rather than GONE keeps the icon's space in the cell; blank cells never match
		// because their string is empty.
		if(dateStr.length() > 0 && markedDays != null && markedDays.contains(dateStr))
			iw.setVisibility(View.VISIBLE);
		else
			iw.setVisibility(View.INVISIBLE);
		
		return view;
	}
}
