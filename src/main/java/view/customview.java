/*
 * A list row view that inflates the list layout into itself, keeps its four text views, and fills
 * them from a HistoryItem on each setListItem call.
 */
package view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldato.R;

import lib.HistoryItem;

public class customview extends LinearLayout{
	public TextView	point;
	public TextView	name;
	public TextView	time;
	public TextView	id;
	
	public customview(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children here, so the findViewById
		// lookups below can resolve them.
		inflater.inflate(R.layout.list,this);
		
		point=(TextView)findViewById(R.id.hpoint);
		name=(TextView)findViewById(R.id.hname);
		time=(TextView)findViewById(R.id.htime);
		id=(TextView)findViewById(R.id.hid);
	}

	/**
	 * Relies on the constructor having found all four text views.
	 */
	public void setListItem(HistoryItem item) {
		point.setText(item.point);
		name.setText(item.name);
		time.setText(item.time);
		id.setText(item.id);
				
	}

}
