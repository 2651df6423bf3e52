/*
 * Backs an expandable list where each group is a LinkInfo and its children are the ProductItem
 * list stored in the map under that group's label. Group headers show the label and a localized
 * total_sale string followed by the group's url; each child row copies eight product fields into
 * eight text views of list_row_registration. Ids are plain positions, matching hasStableIds
 * returning false.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.storage.LinkInfo;
import app.storage.ProductItem;

import java.util.HashMap;
import java.util.List;

import tr.org.jalbeza.R;

public class RegistrationExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<LinkInfo> groups;
	/**
	 * Keyed by group label; every group's label must be a key here, since getChild and
	 * getChildrenCount use the list returned by get without a null check. Groups sharing a label
	 * share one child list.
	 */
	private HashMap<String, List<ProductItem>> children;
	
	public RegistrationExpandableAdapter(Context context,
			List<LinkInfo> groups,HashMap<String, List<ProductItem>> children) {

		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return children.get(groups.get(groupPosition).getLabel()).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within the group, so they repeat across groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// Looked up through getChild, so it follows the same label-to-list path as
		// getChildrenCount.
		ProductItem text = (ProductItem) getChild(groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A recycled row is reused as is; every text view is overwritten below, so no old
			// values survive.
			convertView = infalInflater.inflate(R.layout.list_row_registration,
					null);
		}
		
		TextView lblListItem = (TextView) convertView.findViewById(R.id.lblListItem);
		TextView formOfSaleType = (TextView) convertView.findViewById(R.id.formOfSaleType);
		TextView processCountType = (TextView) convertView.findViewById(R.id.processCountType);
		TextView minimumType = (TextView) convertView.findViewById(R.id.minimumType);
		TextView maximumType = (TextView) convertView.findViewById(R.id.maximumType);
		TextView meanType = (TextView) convertView.findViewById(R.id.meanType);
		TextView quantityType = (TextView) convertView.findViewById(R.id.quantityType);
		TextView valueType = (TextView) convertView.findViewById(R.id.valueType);


		// bind data to list_row_registration layout
		lblListItem.setText(text.getCode());
		formOfSaleType.setText(text.getName());
		processCountType.setText(text.getBrand());
		minimumType.setText(text.getPrice());
		maximumType.setText(text.getColor());
		meanType.setText(text.getSize());
		quantityType.setText(text.getDescription());
		valueType.setText(text.getImageUrl());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return children.get(groups.get(groupPosition).getLabel()).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LinkInfo headerTitle = (LinkInfo) getGroup(groupPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group_registration,
					null);
		}
		TextView totalHeader = (TextView) convertView.findViewById(R.id.totalHeader);
		// The header is the string resource, a space, then the url: a total_sale of Total and a
		// url of 250 gives "Total 250".
		totalHeader.setText(context.getResources().getString(R.string.total_sale) + " " + headerTitle.getUrl());

		TextView header = (TextView) convertView.findViewById(R.id.lblListHeader);
		header.setText(headerTitle.getLabel());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

}
