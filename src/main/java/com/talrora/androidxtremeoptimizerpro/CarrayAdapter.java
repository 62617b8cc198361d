/*
 * Adapter that draws one listrow view per app: the String list only sets how many rows there are,
 * while each row's name, size label, icon, whitelist label and selection radio come from the
 * PackInfo at the same position. Selection is looked up in TaskKiller's selected app names, and
 * whitelisted apps have their radio replaced by a separate drawable.
 */
package com.talrora.androidxtremeoptimizerpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CarrayAdapter extends ArrayAdapter<String> {
	private final Context context;
	private  List<PackInfo> PackList = new ArrayList<PackInfo>();


	public CarrayAdapter(Context context, List<String> StringList, List<PackInfo> packlist ) {
		// getView is overridden, so the resource id passed here is not used to build rows.
		super(context, R.id.row_appname, StringList);
		this.context = context;
		PackList = packlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.listrow, parent, false);
		TextView appNametxtv = (TextView) rowView.findViewById(R.id.row_appname);
		TextView appSiztxtv = (TextView) rowView.findViewById(R.id.totalsize);
		ImageView appIconv = (ImageView) rowView.findViewById(R.id.app_icon);
		ImageView selectStatusv = (ImageView) rowView.findViewById(R.id.taskselect);
		TextView appwhitetxt = (TextView) rowView.findViewById(R.id.whitelist);
				
		// PackList must hold at least as many entries as the String list, because the same
		// position indexes both.
		appNametxtv.setText(PackList.get(position).getAppName());
		appSiztxtv.setText(PackList.get(position).getSizeUnit());
		
		try{
			if(PackList.get(position).isWhite()) {
				appwhitetxt.setText("White List");
			}else{
				appwhitetxt.setText("");
			}
		}catch(Exception ex){}
		
		try{
			if(PackList.get(position).getAppIcon() != null) {
				appIconv.setImageDrawable(PackList.get(position).getAppIcon());
			}else{
				appIconv.setImageResource(android.R.drawable.sym_def_app_icon);
			}
		}catch(Exception ex){}
		
		try{
			// The match is by app name, so two apps with the same name show as selected together.
			if(TaskKiller.getSelAppName().contains(PackList.get(position).getAppName())) {
				selectStatusv.setImageResource(R.drawable.radio_on);
			}else {			
				selectStatusv.setImageResource(R.drawable.radio_off);			
			}
		}catch(Exception ex){}
		
		// Runs after the selection check, so a whitelisted app shows the l drawable whatever its
		// selection state.
		if(PackList.get(position).isWhite()) {
			selectStatusv.setImageResource(R.drawable.l);
			
		}
		
		return rowView;
	}
}
