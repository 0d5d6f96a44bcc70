/*
 * Shows the text passed in the "note_text" extra in a single TextView, with a back image that
 * finishes the activity and so returns to the previous screen.
 */
package com.altevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;

public class SingleNotesShow extends Activity {
	private TextView single_notes_txt;
	private String note_text;
	private ImageView back_single_notes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_notes);

		Intent descriptionIntent = getIntent();
		note_text = descriptionIntent.getExtras().getString("note_text");
		single_notes_txt = (TextView) findViewById(R.id.single_notes_txt);

		back_single_notes = (ImageView) findViewById(R.id.back_single_notes);
		single_notes_txt.setText(note_text);

		// Back only finishes this activity; no result is returned to the caller.
		back_single_notes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
