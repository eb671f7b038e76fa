/*
 * Feeds an ExpandableListView from a list of maps, each mapping one heading to its phrases. Group
 * rows come from an inflated header whose arrow points down when the group is expanded; phrase
 * rows are plain text views built in code. The list is held by reference, so its owner changes it
 * and then calls notifyDataSetChanged.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public
      
    class DiagnoseListAdapter extends BaseExpandableListAdapter {
		private Context context;
		/**
		 * Each map is expected to hold one entry. The accessors below loop over the entries and
		 * keep the last one, so any extra entries would not show.
		 */
		private ArrayList<HashMap<String, ArrayList<String>>> groups =  null;
		private ScreenMetrics helper;
		public DiagnoseListAdapter(Context context,ArrayList<HashMap<String, ArrayList<String>>> groups) {
			super();
			this.context = context;
			this.groups = groups;
			this.helper = new ScreenMetrics(this.context);
		}

		/**
		 * Sizes are fixed: 16sp text, 36 pixels of left padding, and 5 pixels above and below.
		 */
		public TextView createChildView(){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(context);
			tv.setTextSize(16);
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			tv.setPadding(36, 5, 0, 5);
			return tv;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String v = null;
			for(Map.Entry<String, ArrayList<String>> entry: groups.get(groupPosition).entrySet()){
				v = entry.getValue().get(childPosition);
			} 
			return v;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are the row positions within their group.
			return (long)childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView childView = null;
			// A recycled convertView is reused as is; here it is always one of the TextViews from
			// createChildView.
			if(convertView == null){
				convertView = createChildView();
			}
			childView = (TextView) convertView;
			childView.setText(getChild(groupPosition, childPosition).toString());
			return childView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int childCount = 0;
			for(Map.Entry<String, ArrayList<String>> entry: groups.get(groupPosition).entrySet()){
				childCount = entry.getValue().size();
			} 
			return childCount;
		}

		@Override
		public Object getGroup(int groupPosition) {
			String v = null;
			for(Map.Entry<String, ArrayList<String>> entry: groups.get(groupPosition).entrySet()){
				v = entry.getKey();
			} 
			return v;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return (long)groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The header is inflated without a parent, so inflate does not apply the root layout
			// params from the XML.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.exam_diagnose_group_header, null);
			}
			ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.groupIcon);
			TextView groupTo = (TextView) convertView.findViewById(R.id.groupto);
			// The arrow is set on every bind, because a recycled header may come from a row in the
			// other state.
			if(isExpanded){
				groupIndicator.setBackgroundResource(R.drawable.diagnose_down);
			}else{
				groupIndicator.setBackgroundResource(R.drawable.diagnose_left);
			}
			groupTo.setText(getGroup(groupPosition).toString());			
			return convertView;
		
			
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
    	
    }
