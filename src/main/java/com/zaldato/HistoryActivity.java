/*
 * Shows the user's points history as a list that grows a page at a time from the server. loadNext
 * starts a history task for page number page + 1, but only when no request is running and no
 * earlier page came back empty or unreadable. The task fetches and parses that page off the main
 * thread, then on the main thread appends its rows to items and advances page, or sets ended. The
 * scroll listener calls loadNext whenever the last row is on screen, and onCreate calls it once to
 * fetch the first page.
 */
package com.zaldato;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import lib.ApiFunctions;
import lib.HistoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import view.customview;

/**
 * The points history, ten entries a page; the next page loads when the list is scrolled to its end
 */

public class HistoryActivity extends SherlockFragmentActivity {
	/**
	 * Every page loaded so far, in arrival order; the adapter reads this list directly, so it may
	 * only change on the main thread, followed by notifyDataSetChanged.
	 */
	List<HistoryItem> items = new ArrayList<HistoryItem>();
	HistoryAdapter adapter = new HistoryAdapter();
	/**
	 * Count of pages loaded, so the next request asks for page + 1 and the first one asks for "1".
	 */
	int page = 0;
	/**
	 * onScroll fires repeatedly while the end is visible, so loading blocks overlapping requests;
	 * ended is never cleared, so one empty or failed page stops paging for this activity.
	 */
	boolean loading, ended;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar_menu_normal);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#0099CC")));
		getSupportActionBar().setTitle("History");
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A list with no rows gives 0 + 0 >= 0, so the totalItemCount > 0 guard is needed;
				// with 10 rows, first visible 4 and 6 visible, 4 + 6 >= 10 requests the next page.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNext();
				}
			}
		});
		// The scroll check skips an empty list, so the first page has to be requested here.
		loadNext();
	}

	void loadNext() {
		if (!loading && !ended) {
			loading = true;
			// After two pages have loaded, page is 2 and this request asks for "3".
			new history(this).execute(String.valueOf(page + 1));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public HistoryItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only rebound to the item at this position.
			customview row = convertView == null ? new customview(HistoryActivity.this)
					: (customview) convertView;
			row.setListItem(getItem(position));
			return row;
		}
	}

	class history extends AsyncTask<String, String, List<HistoryItem>> {
		ProgressDialog progDailog;
		Context mContext;

		history(Context context) {
			this.mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDailog = new ProgressDialog(mContext);
			progDailog.setMessage("Loading...");
			progDailog.setIndeterminate(false);
			progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDailog.setCancelable(true);
			progDailog.show();
		}

		@Override
		protected List<HistoryItem> doInBackground(String... args) {
			// When the request or its parsing fails, JSONParser returns an empty object, so
			// getJSONArray below throws and the page becomes null.
			JSONObject json = new ApiFunctions().history(mContext, args[0]);
			List<HistoryItem> pageItems = new ArrayList<HistoryItem>();
			try {
				JSONArray entries = json.getJSONArray("history");
				for (int i = 0; i < entries.length(); i++) {
					JSONObject e = entries.getJSONObject(i);
					pageItems.add(new HistoryItem(e.getString("point"), e.getString("name"),
							e.getString("time"), e.getString("id")));
				}
			} catch (JSONException e) {
				// A null page is handled like an empty one in onPostExecute, which ends paging.
				return null;
			}
			return pageItems;
		}

		@Override
		protected void onPostExecute(List<HistoryItem> pageItems) {
			progDailog.dismiss();
			// loading is cleared first so that a later scroll can ask for the next page.
			loading = false;
			if (pageItems == null || pageItems.isEmpty()) {
				ended = true;
			} else {
				// page only advances when rows arrived, so a failed page is never counted.
				page++;
				items.addAll(pageItems);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
