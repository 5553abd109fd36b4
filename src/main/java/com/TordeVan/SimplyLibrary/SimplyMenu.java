/*
 * Builds a vertical menu inside an existing TableLayout, with one row per string resource and each
 * row holding a text tile between two check-mark images inflated from caller-supplied layouts.
 * Every view gets an id derived from its row offset, so later calls find it with findViewById
 * instead of keeping references. The caller routes the click listener given to setupMenus into
 * clicked, which hides the old mark, shows the new one and records the checked offset that
 * getCheckedItemOffset returns.
 */
package com.TordeVan.SimplyLibrary;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class SimplyMenu {
	private static final String TAG = "SimplyMenu";
	private int mTableLayoutID = -1;
	private Activity mActivity = null;
	private int mCheckMarkXML = -1;
	private int mMenuTextXML = -1;
	private int mCurrentChecked = 0;
	/**
	 * Row offset i maps to id 500+i for its check marks and 600+i for its text tile, so offsets
	 * must stay below 100 for the two ranges to stay apart.
	 */
	private final int IMAGE_ID_BASE = 500;
	private final int TEXT_ID_BASE = 600;
	
	public SimplyMenu(Activity act, int tableLayoutResourceId, int chkMarkLayoutResourceId, int menuTextLayoutResourceId) {
		mActivity = act;
		mTableLayoutID = tableLayoutResourceId;
		mCheckMarkXML = chkMarkLayoutResourceId;
		mMenuTextXML = menuTextLayoutResourceId;
	}
	
	/**
	 * The activity's content view holding the table must already be set, because the table is
	 * looked up by id here; menuList holds string resource ids in display order.
	 */
	public void setupMenus(ArrayList<Integer> menuList, View.OnClickListener l ) {
		TableLayout menu = (TableLayout) mActivity.findViewById( mTableLayoutID );
		TableRow.LayoutParams rp = null;
		
		int cellHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.ShortMenuHeight);
		
		// A zero dimension means no fixed row height, so cells size to their content.
		if ( cellHeight == 0 ) {
			rp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT );
		} else {
			rp = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, cellHeight );
		}
	
		int cellVMargin = mActivity.getResources().getInteger(R.integer.ShortMenuMargin);
		
		for ( int i = 0; i < menuList.size(); i++ ) {
			TableRow tr = new TableRow(mActivity);
		    tr.setGravity(Gravity.CENTER);
		    rp.setMargins(cellVMargin, cellVMargin, cellVMargin, cellVMargin );
		    tr.setLayoutParams(rp);

		    ImageView imgTile = (ImageView) mActivity.getLayoutInflater().inflate(mCheckMarkXML, null);
		    imgTile.setLayoutParams(rp);
		    imgTile.setId(i+IMAGE_ID_BASE);
		    tr.addView(imgTile);
		 		    
		    // setup text into the tile
		    TextView aTile = (TextView) mActivity.getLayoutInflater().inflate(mMenuTextXML, null);
			aTile.setId(i+TEXT_ID_BASE);

			String menuText = mActivity.getString(menuList.get(i));
			// An empty string leaves its row as an invisible spacer with no listener that still
			// takes up its space.
			if ( menuText.length() != 0 ) {
				aTile.setText(menuText);	
				aTile.setOnClickListener(l);
			} else {
				aTile.setVisibility(View.INVISIBLE);
			}
			
			aTile.setLayoutParams(rp);
			tr.addView(aTile);
			
		    imgTile = (ImageView) mActivity.getLayoutInflater().inflate(mCheckMarkXML, null);
		    imgTile.setLayoutParams(rp);
		    imgTile.setId(i+IMAGE_ID_BASE);
		    tr.addView(imgTile);
			
		    menu.addView(tr);
		}
		
	}
	
	public int getCheckedItemOffset() {
		return this.mCurrentChecked;
	}

	/**
	 * Shows the check mark for offset and records it as checked; any other mark keeps its current
	 * visibility.
	 */
	public void markChecked(int offset) {
		ImageView imgView = (ImageView) mActivity.findViewById( offset + IMAGE_ID_BASE );
		imgView.setVisibility(View.VISIBLE);
		this.mCurrentChecked = offset;
	}
	
	/**
	 * Expects a text tile built by setupMenus. Example: with offset 0 checked, a click on id 602
	 * maps to 502, which differs from 500, so mark 500 is hidden, the offset becomes 2, mark 502
	 * is shown and true is returned; clicking id 600 instead maps to 500 and returns false with
	 * nothing changed.
	 */
	public boolean clicked( View view ) {
		boolean state_changed = false;
		
		int old_id = this.mCurrentChecked + this.IMAGE_ID_BASE;
		int new_id = view.getId(); 
		
		// the clicked view is a text tile, so map its id onto the check mark id range
		if ( old_id != new_id - this.TEXT_ID_BASE + this.IMAGE_ID_BASE ) {
			mActivity.findViewById( old_id ).setVisibility( View.INVISIBLE );
			this.mCurrentChecked = new_id - this.TEXT_ID_BASE;
			mActivity.findViewById(mCurrentChecked + IMAGE_ID_BASE ).setVisibility( View.VISIBLE );
			state_changed = true;
		}
	
		return state_changed;
	}

	/**
	 * Turns a text tile id back into its row offset, e.g. 603 gives 3; ids outside the text range
	 * give no valid offset.
	 */
	public int getClickedItemOffset( View view ) {
		return view.getId()-this.TEXT_ID_BASE;
	}

	
}
