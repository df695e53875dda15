/*
 * Shows each city name from the list it was given as a row with a delete button, and passes the
 * tapped row's position to the CityDeleted callback so the owner can remove that city.
 */
package com.BELDEREX.meoweather.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.BELDEREX.meoweather.R;
import com.BELDEREX.meoweather.interfaces.CityDeleted;

import java.util.ArrayList;

/*Класс для реализации количества добавленных городов. Все добавленные города находятся в ListView*/
public class MyPerformanceArrayAdapter extends ArrayAdapter<String> {
	// Класс для реализации кнопки к ListView
	static class ViewHolder {
		/**
		 * Views are looked up once per inflated row and kept in the row's tag, so recycled rows
		 * skip findViewById.
		 */
		public ImageButton image;
		public TextView text;
	}

	private final Activity context;
	private ArrayList<String> names;
	private final CityDeleted onCityDel;

	public MyPerformanceArrayAdapter(Activity context, ArrayList<String> names,
			CityDeleted onCityDel) {
		super(context, R.layout.city_list_item, names);
		this.context = context;
		this.names = names;
		this.onCityDel = onCityDel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// A null convertView means no recycled row is available, and only then is the layout
		// inflated and its holder attached.
		if (rowView == null) {

			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.city_list_item, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView
					.findViewById(R.id.textView_city_item);
			viewHolder.image = (ImageButton) rowView
					.findViewById(R.id.imageButton);
			rowView.setTag(viewHolder);

		}

		ViewHolder holder = (ViewHolder) rowView.getTag();
		String s = names.get(position);
		holder.text.setText(s);
		holder.image.setImageResource(R.drawable.delete);

		// The listener is replaced on every bind because a recycled row may now show another
		// position; that position, an index into names, goes to OnDel.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCityDel.OnDel(position);
			}
		});

		return rowView;
	}
}
