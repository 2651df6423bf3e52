/*
 * Fills a grid with one cell per TextBlock: the title as a name broken over lines, the subtitle as
 * a role, and the description as the picture source. When ConnectionChecker reports a connection
 * the description is loaded as a URL through the shared ImageLoader; offline, a bundled drawable
 * is found by the file's base name with an m prefix.
 */
package ui.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.storage.TextBlock;

import util.ConnectionChecker;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import tr.org.jalbeza.R;

public class PersonGridAdapter extends BaseAdapter {

	private final TextBlock[] persons;
	public static final String DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/Download/";
	private ImageLoader imageLoader = null;
	private Context context;

	public PersonGridAdapter(Context c, TextBlock[] persons) {
		this.context = c;
		this.persons = persons;
		// Each construction builds a default configuration from the context and passes it to the
		// singleton ImageLoader.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	public int getCount() {
		return persons.length;
	}

	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int index) {
		return 0;
	}

	public View getView(int index, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.schema_one_grid, null);
		}

		ImageView imgPerson = (ImageView) view.findViewById(R.id.imgPerson);
		TextView personName = (TextView) view.findViewById(R.id.tvPersonName);
		TextView personRole = (TextView) view.findViewById(R.id.tvPersonRole);
		// Splits on single spaces, so a title "First Last" shows as "First" and "Last" on separate
		// lines; doubled spaces add empty words that change the count.
		String[] names = persons[index].getTitle().split(" ");

		// Three words put the first two on line one; two words are split one per line; other word
		// counts show the title as it is.
		if (names.length == 3) {
			String name = names[0] + " " + names[1] + "\n" + names[2];
			personName.setText(name);
		} else if (names.length == 2) {
			String name = names[0] + "\n" + names[1];
			personName.setText(name);
		} else {
			personName.setText(persons[index].getTitle());
		}
		personRole.setText(persons[index].getSubtitle());

		if (ConnectionChecker.getInstance().isConnected(context)) {
			imageLoader.displayImage(persons[index].getDescription(), imgPerson);
		} else {

			// offline: use the bundled drawable named after the image file
			String[] picPaths = persons[index].getDescription().split("/");

			// The dot is escaped because split takes a regex; for a path ending in photo.jpg the
			// name looked up is mphoto. getIdentifier returns 0 when no such drawable exists.
			String[] fileNameParts = picPaths[picPaths.length - 1].split("\\.");
			int imgResId = context.getResources().getIdentifier(
					"m" + fileNameParts[0], "drawable", context.getPackageName());
			imgPerson.setBackgroundResource(imgResId);
			imageLoader.displayImage("drawable://" + imgResId, imgPerson);
		}
		return view;
	}
}
