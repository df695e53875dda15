package com.BELDEREX.meowether.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BELDEREX.meoweather.R;
import com.BELDEREX.meoweather.interfaces.CityAdded;
import com.google.android.maps.OverlayItem;

/**
 * A view representing a MapView marker information balloon.
 */
public class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {
	
	private LinearLayout layout;
	private TextView title;
	private TextView snippet;
	private ImageView addButton;
	private int index;
	private CityAdded cityAdded;
	private int myNumber;	
	private SharedPreferences myPreferences;
	private int cityCount;
	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context - The activity context.
	 * @param balloonBottomOffset - The bottom padding (in pixels) to be applied 
	 * when rendering this view.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset, int index, CityAdded cityAdded, boolean value, int number) {
		super(context);
		this.index = index;
		if (cityAdded != null) 
			this.cityAdded = cityAdded;
		
		// 10 px of padding on each side. The bottom offset lifts the balloon above the marker.
		setPadding(10, 0, 10, balloonBottomOffset);

		this.myNumber = number;
		
		// Content is wrapped so its width never exceeds 280 dp.
		layout = new LimitLinearLayout(context);
		layout.setVisibility(VISIBLE);		
		
		setupView(context, layout, value);		
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.NO_GRAVITY;
		addView(layout, params);
		// Read on each add-button click to get the saved-city count.
		myPreferences = context.getSharedPreferences(CONST.MY_PREF, Context.MODE_PRIVATE);
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the button's space, so the balloon does not resize.
	 */
	public void viewAddButton(boolean value) {
		if (value)
			addButton.setVisibility(View.VISIBLE);
			else 
				addButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Inflate and initialize resources need to populate the balloon view.
	 * 
	 * @param context - The activity context.
	 * @param parent - The parent view to be passed to LayoutInflater.inflate.
	 * @param value - Whether the add button starts hidden.
	 */
	protected void setupView(Context context, final ViewGroup parent, boolean value) {		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating into a non-null parent attaches the layout and returns the parent, so the
		// lookups below search its children.
		View v = inflater.inflate(R.layout.balloon_overlay, parent);
		title = (TextView) v.findViewById(R.id.balloon_item_title);
		snippet = (TextView) v.findViewById(R.id.balloon_item_snippet) ;
		
		addButton = (ImageView) v.findViewById(R.id.balloon_add);		
		
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The count is read before OnAdd, so it is the count before this add. With
				// MAX_CITY_COUNT 3, two saved cities hide the button; three leave it visible.
				cityCount = myPreferences.getInt(CONST.CITY_COUNT, 0);
				cityAdded.OnAdd(index, myNumber);			
				
				if (cityCount < CONST.MAX_CITY_COUNT) {
					addButton.setVisibility(View.INVISIBLE);
				}						
				
			}
		});
		
		if (value) 
			addButton.setVisibility(View.INVISIBLE);
	}
	
	public void setData(Item item) {
		layout.setVisibility(VISIBLE);		
		setBalloonData(item, layout);
	}
	
	/**
	 * Sets the view data from a given overlay item.
	 * 
	 * @param item - The overlay item containing the relevant view data (title and snippet). 
	 * @param parent - The parent view to be passed to LayoutInflater.inflate.
	 */
	protected void setBalloonData(Item item, ViewGroup parent) {						
		// A null title or snippet is cleared and made INVISIBLE, not GONE, so the balloon height
		// stays the same.
		if (item.getTitle() != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(item.getTitle());		
		} else {
			title.setText("");
			title.setVisibility(View.INVISIBLE);
		}
		
		if (item.getSnippet() != null) {
			snippet.setVisibility(View.VISIBLE);
			snippet.setText(item.getSnippet());
		} else {
			snippet.setText("");
			snippet.setVisibility(View.INVISIBLE);
		}
	}
			
	/**
	 * A simple LinearLayout descendent class that limits the maximum width of
	 * its children. <br/><br/>
	 * 
	 * This is used by BalloonOverlayView to limit the width of its content.
	 */
	private class LimitLinearLayout extends LinearLayout {
		
		private static final int MAX_WIDTH_DP = 280;
		
		/**
		 * Screen density, read once when the layout is constructed.
		 */
		final float SCALE = getContext()
			.getResources().getDisplayMetrics().density;

		public LimitLinearLayout(Context context) {
			super(context);
		}

		public LimitLinearLayout(Context context, AttributeSet as) {
			super(context, as);
		}    

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
			int specWidth = MeasureSpec.getSize(widthMeasureSpec);

			// 280 dp at density 1.5 gives 420 px; the +0.5 rounds to nearest. The parent's measure
			// mode is kept and only the size is capped.
			int maxWidth = (int)(MAX_WIDTH_DP * SCALE + 0.5f);

			int measuredWidth = Math.min(specWidth, maxWidth);

			widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, specWidthMode);            

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
