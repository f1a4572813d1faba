/*
 * Lets the user pick one of fifteen background images for a given month and hand the choice back
 * to the activity that started it. The caller passes selectMonth (1 for January) and oldBgRes, the
 * current image's resource id. A Gallery of thumbnails fed by ImageAdapter drives an ImageSwitcher
 * preview: each selection shows the large image and records its id and position. The OK button
 * returns these as bgNum and a 1-based bgIndex with RESULT_OK, then finishes.
 */
package com.pritara.CalendarCore.settings;

import java.util.Calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.pritara.wanwancalendar.R;

public class BackgroundImageSwitcher extends Activity 
                        implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	Gallery gallery;
	ImageAdapter mImageAdapter;
	ImageView monthView;
	ImageView okButton;

	private ImageSwitcher mSwitcher;
	private int selectBgId; 	 //圖名 id
	private int selectBgIndex; //圖有15張
	/**
	 * Holds a 1-based month; the value from the extras replaces this default in onCreate.
	 */
	private int selectMonth = Calendar.JANUARY + 1;  //預設 一月份
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView (R.layout.month_background_image_switcher);
		
		Bundle params      = getIntent ().getExtras ();
		// Bundle.getInt gives 0 when a key is missing, so the caller must supply both values.
		selectMonth        = params.getInt ("selectMonth");
		int oldBgRes       = params.getInt ("oldBgRes"); //舊圖 id
		
		mSwitcher = (ImageSwitcher) findViewById (R.id.switcher);
		monthView = (ImageView) findViewById (R.id.month_view);
		// month images are consecutive drawable ids starting at the January one
		monthView.setBackgroundResource (R.drawable.month_january + (selectMonth-1));
		
		okButton = (ImageView) findViewById(R.id.select_ok);
		okButton.setOnClickListener (mOnClickListener); 
		
		// The factory must be set before any image is shown, because the switcher builds its child
		// views through makeView.
		mSwitcher.setFactory (this);
		mSwitcher.setInAnimation (AnimationUtils.loadAnimation(this, android.R.anim.fade_in ));
		mSwitcher.setOutAnimation (AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		gallery = (Gallery) findViewById (R.id.gallery);
		mImageAdapter = new ImageAdapter (this);
		gallery.setAdapter (mImageAdapter);
		gallery.setOnItemSelectedListener (this);

		//選取目前背景圖
		for (int i=0; i<mImageIds.length; i++)
		{
			// The Integer element unboxes to compare by value; the first match wins, and when
			// nothing matches the gallery keeps its default selection.
			if(oldBgRes == mImageIds[i])
			{
				// The selection change reaches onItemSelected, which fills selectBgId and
				// selectBgIndex, so pressing OK right away returns the current image.
				gallery.setSelection (i,true);
				break;
			}
		}

	}

	/**
	 * The adapter's positions index mImageIds directly, which holds only while it has the same
	 * length and order as mThumbIds.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id) 
	{
		mSwitcher.setImageResource (mImageIds[position]);
		selectBgId    = mImageIds[position];
		selectBgIndex = position;
	}

	public void onNothingSelected(AdapterView parent) {}

	/**
	 * The switcher calls this to create the views it alternates between: black, full size, with
	 * the image scaled to fit.
	 */
	public View makeView() 
	{
		ImageView i = new ImageView(this);
		i.setBackgroundColor (Color.BLACK);
		i.setScaleType (ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams (new ImageSwitcher.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		return i;
	}

	/**
	 * Each item and item id is simply its position, and the count comes from mThumbIds.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		private Context mContext;

		public ImageAdapter(Context c) 
		{
			mContext = c;
		}

		public int getCount() 
		{
			return mThumbIds.length;
		}

		public Object getItem(int position) 
		{
			return position;
		}
	
		public long getItemId(int position) 
		{
			return position;
		}
	
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView i;
			// Reuses a recycled view when the gallery offers one, but the bitmap is decoded again
			// on every call.
			if (convertView == null) 
			{
				i = new ImageView (mContext);
			}
			else
			{
				i = (ImageView) convertView;
			}
		
			BitmapFactory.Options options = new BitmapFactory.Options ();
			// Marks the bitmap's pixel memory as reclaimable by the system.
			options.inPurgeable = true;
			Bitmap bm = BitmapFactory.decodeResource (mContext.getResources (),mThumbIds[position],options);

			i.setImageBitmap (bm);
			i.setAdjustViewBounds (true);
			i.setLayoutParams (new Gallery.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			return i;
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			if (v.getId () == R.id.select_ok) 
			{
				Intent result = new Intent ();
				result.putExtra ("bgNum",selectBgId);
				// Converts the 0-based gallery position to 1-based: position 0 is sent as 1 and
				// the last position, 14, as 15.
				result.putExtra ("bgIndex",selectBgIndex+1);
				setResult (RESULT_OK,result);
				finish();
			}
		}
	};
	
	/**
	 * These are the thumbnails the gallery shows, listed in the same order as mImageIds.
	 */
	private Integer[] mThumbIds =
	{
		R.drawable.month_bg_01,	R.drawable.month_bg_02,	R.drawable.month_bg_03, R.drawable.month_bg_04,	R.drawable.month_bg_05,	R.drawable.month_bg_06, R.drawable.month_bg_07,
		R.drawable.month_bg_08,	R.drawable.month_bg_09,	R.drawable.month_bg_10, R.drawable.month_bg_11,	R.drawable.month_bg_12, R.drawable.month_bg_13,	R.drawable.month_bg_14,
		R.drawable.month_bg_15
	};

	private Integer[] mImageIds = 
	{
		R.drawable.month_bg_01,	R.drawable.month_bg_02,	R.drawable.month_bg_03, R.drawable.month_bg_04,	R.drawable.month_bg_05,	R.drawable.month_bg_06, R.drawable.month_bg_07,
		R.drawable.month_bg_08,	R.drawable.month_bg_09,	R.drawable.month_bg_10, R.drawable.month_bg_11,	R.drawable.month_bg_12, R.drawable.month_bg_13,	R.drawable.month_bg_14,
		R.drawable.month_bg_15
	};
}
