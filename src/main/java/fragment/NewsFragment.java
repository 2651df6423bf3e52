/*
 * Builds one news page from a ContactInfo carried in its arguments. newInstance stores the item,
 * and onCreateView inflates the layout and fills the text fields, picture and HTML body from that
 * item.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.storage.ContactInfo;

import com.squareup.picasso.Picasso;

import tr.org.jalbeza.R;

/**
 * One page of the sliding news: headline (address), date (phone), image (website) and the HTML
 * body (fax) of one news item.
 */
public class NewsFragment extends Fragment {

	public static NewsFragment newInstance(String title, ContactInfo item, int position) {
		NewsFragment fragment = new NewsFragment();
		Bundle args = new Bundle();
		// The item travels in the arguments bundle, which is kept when the system recreates the
		// fragment, so ContactInfo has to be Serializable.
		args.putSerializable("item", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news, container, false);
		// getArguments() is non-null only when the fragment was built through newInstance.
		ContactInfo item = (ContactInfo) getArguments().getSerializable("item");
		((TextView) view.findViewById(R.id.headline)).setText(item.getAddress());
		((TextView) view.findViewById(R.id.date)).setText(item.getPhone());
		// Picasso loads the image asynchronously. The default drawable shows while it loads and
		// also replaces a failed load.
		Picasso.with(getActivity().getApplicationContext()).load(item.getWebsite())
				.placeholder(R.drawable.duyuru_default).error(R.drawable.duyuru_default)
				.into((ImageView) view.findViewById(R.id.picture));
		((WebView) view.findViewById(R.id.webView)).loadDataWithBaseURL(null,
				"<HTML><HEAD></HEAD><body>" + item.getFax() + "</body></HTML>", "text/html", "utf-8", null);
		return view;
	}
}
