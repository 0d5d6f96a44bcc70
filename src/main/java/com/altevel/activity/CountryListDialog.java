/*
 * Builds and shows a dialog with no title bar that lists the countries of countries_array. Typing
 * in the search box narrows the list through the adapter's filter. A tap closes the dialog and
 * passes the tapped country to the caller's OnCountrySelected. Each call to show builds a new
 * dialog and adapter, and nothing is kept between calls.
 */
package com.altevel.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.altevel.R;

/**
 * The country chooser of the sign-up and settings screens: the countries of countries_array in a
 * list that the search box filters. A tap closes it and hands the country on.
 */
public class CountryListDialog {

	public interface OnCountrySelected {
		void onCountrySelected(String country);
	}

	public static void show(Context context, final OnCountrySelected listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.country_list);
		EditText country_edtxt_search = (EditText) dialog.findViewById(R.id.country_edtxt_search);
		ListView country_lView = (ListView) dialog.findViewById(R.id.country_lView);

		// The adapter holds the rows, and filtering changes which of them it shows, so
		// getItem(position) in the click handler returns the tapped row of the filtered list, not
		// of the full array.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.country_view, context.getResources().getStringArray(
						R.array.countries_array));
		country_lView.setAdapter(adapter);

		country_edtxt_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke refilters with the whole text typed so far, and an emptied box
				// shows every country again.
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		country_lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is closed before the listener runs, so anything the listener opens
				// appears with the country list already gone.
				dialog.dismiss();
				listener.onCountrySelected(adapter.getItem(position));
			}
		});
		dialog.show();
	}
}
