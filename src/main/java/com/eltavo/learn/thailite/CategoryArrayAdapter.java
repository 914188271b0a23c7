/*
 * Renders Category objects as list rows, choosing the icon, text colour, quiz button and active
 * marker from each category's active flag. setData replaces the contents. getView reuses recycled
 * row views, so each branch sets the icon, colour, quiz visibility and active text itself, leaving
 * nothing stale from a row it held before.
 */
package com.eltavo.learn.thailite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CategoryArrayAdapter extends ArrayAdapter<Category> {
	
	private final LayoutInflater mInflater;
	private Context context;
	
	public CategoryArrayAdapter(Context context) {
        // The layout passed to super is not used for rows, because getView inflates its own row
        // layout.
        super(context, R.layout.category_list);
        this.context = context;
        mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	 /**
     * Set the new list to be displayed.
     */
    public void setData(List<Category> data) {
        // A null list clears the adapter and leaves it empty.
        clear();
        if (data != null) {
            for (Category appEntry : data) {
                add(appEntry);
            }
        }
    }
    
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Check if an existing view is being reused, otherwise inflate the view
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.category_list_row, parent, false);
		} else {
			view = convertView;
		}
		
		Category item = getItem(position);
		((TextView) view.findViewById(R.id.txtCategory)).setText(item.getName());
		int iconCategory;
		// Icons are resolved at runtime by the category's icon name among this package's
		// drawables; getIdentifier returns 0 when no drawable matches.
		String app_package = getContext().getString(R.string.app_package);
		
		// An active category gets its plain icon, black text and a quiz button, and the "1"
		// written to txtActive is what CategoryActivity reads on click.
		if(item.getActive()==1) {
			iconCategory = context.getResources().getIdentifier(item.getIcon(), "drawable", app_package);
			((ImageView) view.findViewById(R.id.iconCatogory)).setImageResource(iconCategory);
			((TextView) view.findViewById(R.id.txtCategory)).setTextColor(Color.BLACK);
			((TextView) view.findViewById(R.id.txtActive)).setText("1");
			ImageView quizImageView = (ImageView) view.findViewById(R.id.imgQuiz);
			quizImageView.setVisibility(View.VISIBLE);
			final Context context = getContext();
			quizImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
	               Intent intent = new Intent(context, QuizActivity.class);
	               Bundle bundle = new Bundle();
	               // As in CategoryActivity, category_id is the position plus one, so the third
	               // row sends 3.
	               bundle.putInt("category_id", position+1);
	               bundle.putString("action", "quiz");
	               intent.putExtras(bundle);
	               // The context here is the base context CategoryActivity passed in, not an
	               // activity, and starting an activity from such a context requires
	               // FLAG_ACTIVITY_NEW_TASK.
	               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	               context.startActivity(intent);
	               
				}
			});
		} else {
			// A locked category uses its icon name with _lock appended, so an icon named x becomes
			// x_lock.
			iconCategory = context.getResources().getIdentifier(item.getIcon()+"_lock", "drawable", app_package);
			((ImageView) view.findViewById(R.id.iconCatogory)).setImageResource(iconCategory);
			((TextView) view.findViewById(R.id.txtCategory)).setTextColor(Color.GRAY);
			ImageView quizImageView = (ImageView) view.findViewById(R.id.imgQuiz);
			// INVISIBLE keeps the button's space in the row, unlike GONE, and the button cannot be
			// tapped while hidden.
			quizImageView.setVisibility(View.INVISIBLE);	
			((TextView) view.findViewById(R.id.txtActive)).setText("0");
		}
		
		
		return view;
	}
}
