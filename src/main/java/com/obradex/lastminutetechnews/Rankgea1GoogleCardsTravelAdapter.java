/*
 * Binds RankgeaDummyModel items to card rows showing an image loaded through ImageUtil, the
 * model's text and a number. For the first three positions the number counts up over three seconds
 * from 0 to an int read from default SharedPreferences under "phones", "tablets" or
 * "smartwatches"; every other position shows "0". Rows follow the view-holder pattern, with the
 * holder stored as the row's tag. The holder also keeps the row's running animator, so a recycled
 * row can stop the old count before it starts a new one. The row position is set as a tag on the
 * count view for the click handler.
 */
package com.obradex.lastminutetechnews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class Rankgea1GoogleCardsTravelAdapter extends ArrayAdapter<RankgeaDummyModel> implements View.OnClickListener {
	private static final String TAG = "rankgea";
	private LayoutInflater mInflater;
	SharedPreferences sharedpreferences;
	String pasado;
	String pref_pasado = "";
	String phone = "phone";
	String tablet = "tablet";
	String smartwatch = "smartwatch";
	/**
	 * Field initialisers run after super(context, 0, items), so getContext() already returns the
	 * constructor's context here.
	 */
	Context mContext = getContext();

	public Rankgea1GoogleCardsTravelAdapter(final Context context, final List<RankgeaDummyModel> items) {
		// Resource id 0 is passed because getView inflates its own layout rather than relying on
		// ArrayAdapter's default row.
		super(context, 0, items);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);

	}

	@Override
	public long getItemId(final int position) {
		// The row id is the model's own id, not the list position.
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// Final so the animator listeners created below can write into this row's count view.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rankgea1_list_item_google_cards_travel, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.list_item_google_cards_travel_image);
			holder.title = (TextView) convertView.findViewById(R.id.list_item_google_cards_travel_title);
			holder.explore = (TextView) convertView.findViewById(R.id.list_item_google_cards_travel_explore);
			// The listener is attached once per inflated row; the position it needs is refreshed
			// through the tag on every bind.
			holder.explore.setOnClickListener(this);
			holder.cardview = (RelativeLayout) convertView.findViewById(R.id.cardview_home);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RankgeaDummyModel item = getItem(position);

		ImageUtil.displayImage(holder.image, item.getImageURL(), null);
		holder.title.setText(item.getText());

		// onClick reads this tag back as an Integer to know which row was tapped.
		holder.explore.setTag(position);

		// A recycled row stops the count it animated for its earlier position
		if (holder.animator != null) holder.animator.cancel();
		// Animate the stored count for the first three cards from 0 up to its value
		switch (position) {
			// With "phones" stored as 120, the text goes 0, 1, … 120 over 3000 ms; a missing key
			// gives 0, so the animation stays at 0.
			case 0:
				final ValueAnimator animator = new ValueAnimator();
				animator.setObjectValues(0, sharedpreferences.getInt("phones", 0));
				animator.setDuration(3000L);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						holder.explore.setText("" + (int) animation.getAnimatedValue());
					}
				});
				animator.start();
				holder.animator = animator;
				break;
			case 1:
				final ValueAnimator animator1 = new ValueAnimator();
				animator1.setObjectValues(0, sharedpreferences.getInt("tablets", 0));
				animator1.setDuration(3000L);
				animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						holder.explore.setText("" + (int) animation.getAnimatedValue());
					}
				});
				animator1.start();
				holder.animator = animator1;
				break;
			case 2:
				final ValueAnimator animator2 = new ValueAnimator();
				animator2.setObjectValues(0, sharedpreferences.getInt("smartwatches", 0));
				animator2.setDuration(3000L);
				animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						holder.explore.setText("" + (int) animation.getAnimatedValue());
					}
				});
				animator2.start();
				holder.animator = animator2;
				break;
			// Positions 3 and beyond get no animator and a fixed "0"; any animator from an earlier
			// use of this row was already cancelled above.
			default:
				holder.explore.setText("0");
				break;
		}

		holder.cardview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView explore;
		public RelativeLayout cardview;
		public ValueAnimator animator;

	}

	static SharedPreferences.Editor editor;
	static String producte = "";

	/**
	 * Receives taps on the count view of any row; v.getTag() is the position stored during
	 * getView.
	 */
	@Override
	public void onClick(final View v) {

		final int position = (Integer) v.getTag();
		final int viewId = v.getId();

	}

	public static SharedPreferences pref;


}
