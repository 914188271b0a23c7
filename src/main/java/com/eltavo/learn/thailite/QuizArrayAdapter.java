/*
 * Supplies the answer rows of QuizActivity's list: each row shows one answer beside a button
 * lettered by its position, and clicking that button passes the position back to
 * QuizActivity.answerClick.
 */
package com.eltavo.learn.thailite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class QuizArrayAdapter extends ArrayAdapter<String> {

	private Activity activity;
	private final LayoutInflater mInflater;

	public QuizArrayAdapter(Activity activity) {
		super(activity.getBaseContext(), R.layout.quiz_answer_row);
		this.activity = activity;
		this.mInflater = (LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Clears first, so repeated calls replace the rows rather than append; null leaves the list
	 * empty.
	 */
	public void setData(List<String> data) {
		clear();
		if (data != null) {
			for (String appEntry : data) {
				add(appEntry);
			}
		}
	}


	@Override
	public View getView(final int	 position, View convertView, ViewGroup parent) {
		// reuse the recycled row if there is one
		View v;
		if (convertView == null) {
			v = mInflater.inflate(R.layout.quiz_answer_row, parent, false);
		} else {
			v = convertView;
		}

		final String item = getItem(position);

		// label the answer button with a letter: A, B, C, ...
		Button btnAnswer = (Button) v.findViewById(R.id.btnAnswer);
		// The position is offset into the uppercase letters, so position 2 becomes 67, shown as C.
		btnAnswer.setText("   " + ((char) (position + 65)) + "   ");

		TextView answer = (TextView) v.findViewById(R.id.txtAnswer);
		answer.setText(item);
		
		// The listener is set on every bind so a recycled row reports its current position; the
		// cast needs the hosting activity to be a QuizActivity.
		btnAnswer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((QuizActivity)activity).answerClick(position);
			}
		});

		return v;
	}
}
