/*
 * Backs an expandable list of phrases: each group row shows a phrase and a favourite star, and its
 * child rows show the translation, the pronunciation and an optional tip. Expanding a group
 * collapses the group expanded before it. If the auto-play preference allows, expanding also plays
 * the first child's clip. Tapping a child row plays that child's clip. Both playback paths share
 * one MediaPlayer field and release the old player before creating a new one. Tapping the star
 * writes the new state both to the in-memory group and to the "favourite" column of the "phrase"
 * table.
 */
package com.eltavo.learn.thailite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavo.learn.thailite.database.MyDatabaseHelper;

import java.util.List;

public class PhraseExpandableListAdapter extends BaseExpandableListAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<PhraseGroup> groups;
	/**
	 * Player for the clip currently playing, shared by group expansion and child taps; null until
	 * the first clip plays.
	 */
	private MediaPlayer clip;
	private ExpandableListView listView;
	/**
	 * Position of the group expanded last, or -1 before any expansion; onGroupExpanded reads it to
	 * collapse the earlier group.
	 */
	private int previousGroupPosition = -1;
	
	public PhraseExpandableListAdapter(Context context, List<PhraseGroup> items, ExpandableListView listView){
		this.context = context;
		groups = items;
		this.listView = listView;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves; see getGroupId and getChildId.
		return true;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}
	@Override
	public void onGroupCollapsed(int groupPosition){
		super.onGroupCollapsed(groupPosition);
	}
	@Override
	public void onGroupExpanded(int groupPosition){
		super.onGroupExpanded(groupPosition);
		// Nothing is collapsed on the first expansion or when the same group is expanded again;
		// for example, expanding group 3 after group 1 collapses 1 and stores 3.
		if (previousGroupPosition >= 0 && previousGroupPosition != groupPosition) {
			listView.collapseGroup(previousGroupPosition);
		}
		previousGroupPosition = groupPosition;
		
		//Add sound here
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Auto-play is on when the preference has never been set.
		boolean autoPlay = sharedPrefs.getBoolean("playClickAtPhrasePref",true);
		if(autoPlay){
			
			PhraseGroup group = (PhraseGroup)getGroup(groupPosition);
			// The first child's clip stands for the whole group, so the group must have at least
			// one child, or get(0) throws.
			PhraseChild child = group.getChildren().get(0);
			String sound;
			// The clip name is the base sound plus a voice suffix: "female" gives "_f", and any
			// other value, including unset, gives "_m"; for example, base "hello" with a female
			// voice becomes "hello_f".
			if(sharedPrefs.getString("typeOfVoice", "").equals("female"))
				sound = child.getSound() +"_f";
			else
				sound = child.getSound() +"_m";
			
			String ns = context.getString(R.string.app_package);
			System.out.println("app_package = "+ns);
			// Resolves the raw resource id by name inside the package named by the app_package
			// string resource.
			int id = context.getResources().getIdentifier(sound, "raw", ns);
			// release() stops any clip still playing and frees its player before the field is
			// replaced, so clips do not overlap.
			if(clip!=null)
				clip.release();
			clip = MediaPlayer.create(context, id);
			clip.start();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		// A recycled row already carries its GroupHolder in its tag, so the findViewById lookups
		// run only once per inflated row.
		if(convertView != null){
			holder = (GroupHolder)convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_list_row, parent, false);
			holder = new GroupHolder();
			holder.title = (TextView)convertView.findViewById(R.id.txtPhrase);
			holder.favourite = (ImageView)convertView.findViewById(R.id.btnFavorite);
			convertView.setTag(holder);
		}
		holder.title.setText(groups.get(groupPosition).getPhrase());
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The text size is stored as a string preference and parsed on every bind; it defaults to
		// 16, and setTextSize(float) treats it as scaled pixels.
		float sizeText = Float.parseFloat(settings.getString("textSize", "16"));
		
		holder.title.setTextSize(sizeText);
		final int phraseId = groups.get(groupPosition).getId();
		final PhraseGroup group = groups.get(groupPosition);
		
		// A value of 1 means favourite. The tag records which drawable is shown, so the click
		// handler can read the current state from the view.
		if(groups.get(groupPosition).getFavourite()==1){
			holder.favourite.setImageResource(R.drawable.ic_fav_press);
			holder.favourite.setTag(R.drawable.ic_fav_press);
		}else {
			holder.favourite.setImageResource(R.drawable.ic_fav);
			holder.favourite.setTag(R.drawable.ic_fav);
		}
		
		final ImageView favouriteImg = holder.favourite;
		// The listener is replaced on every bind so a recycled row captures this position's
		// phraseId and group.
		favouriteImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Integer tag = (Integer)favouriteImg.getTag();
				// A missing tag counts as 0, which falls through to the else branch and marks the
				// phrase as a favourite.
				int drawableResourceId = tag == null ? 0 : tag;
				if(drawableResourceId==R.drawable.ic_fav_press){
					favouriteImg.setImageResource(R.drawable.ic_fav);
					favouriteImg.setTag(R.drawable.ic_fav);
					// Each tap opens its own helper and writable database, updates the single row
					// with this _id, and closes the database again.
					MyDatabaseHelper phraseSQLHelper = new MyDatabaseHelper(context);
					SQLiteDatabase db = phraseSQLHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("favourite", 0);
					// The group keeps the new value too, so a rebound row shows it.
					group.setFavourite(0);
					db.update("phrase", cv, "_id=" + phraseId, null);
					db.close();
				}else {
					favouriteImg.setImageResource(R.drawable.ic_fav_press);
					favouriteImg.setTag(R.drawable.ic_fav_press);
					MyDatabaseHelper phraseSQLHelper = new MyDatabaseHelper(context);
					SQLiteDatabase db = phraseSQLHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("favourite", 1);
					group.setFavourite(1);
					db.update("phrase", cv, "_id=" + phraseId, null);
					db.close();
				}
				
			}
		});
		
		return convertView;
	} 
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if(convertView != null){
			// Same recycling pattern as getGroupView, with a ChildHolder kept in the tag.
			holder = (ChildHolder)convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.item_expand_row, parent, false);
			holder = new ChildHolder();
			holder.translation = (TextView)convertView.findViewById(R.id.txtTranslation);
			holder.pronounciation = (TextView)convertView.findViewById(R.id.txtPronounciation);
			holder.tips = (TextView)convertView.findViewById(R.id.txtTips);
			holder.voice = (ImageView)convertView.findViewById(R.id.btnSound);
			convertView.setTag(holder);
		}
		
		//Add sound here
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String sound = "";
		// Same voice-suffix rule as in onGroupExpanded, applied to this child's own sound.
		if(sharedPrefs.getString("typeOfVoice", "").equals("female"))
			sound = groups.get(groupPosition).getChildren().get(childPosition).getSound() +"_f";
		else
			sound = groups.get(groupPosition).getChildren().get(childPosition).getSound() +"_m";
		
		final String soundName= sound;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		float sizeText = Float.parseFloat(settings.getString("textSize", "16"));
		
		holder.translation.setText(groups.get(groupPosition).getChildren().get(childPosition).getTranslation());
		// The translation is drawn 2 units larger than the other texts; for example, 16 becomes
		// 18.
		holder.translation.setTextSize(2.0f + sizeText);
		holder.pronounciation.setText(groups.get(groupPosition).getChildren().get(childPosition).getPronounciation());
		holder.pronounciation.setTextSize(sizeText);
		
		String tip = groups.get(groupPosition).getChildren().get(childPosition).getTips();
		
		holder.tips.setTextSize(sizeText);
		// A null or empty tip hides the view with GONE so it takes no space. Its text is cleared
		// so a recycled row cannot show an older tip.
		if(tip != null && tip.length() > 0){
			holder.tips.setText("Tips: " + tip);
			holder.tips.setVisibility(View.VISIBLE);
		}else{
			holder.tips.setText("");
			holder.tips.setVisibility(View.GONE);
		}
		
		// The whole child row is the tap target, and soundName is fixed at bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		        String ns = context.getString(R.string.app_package);
		        int id = context.getResources().getIdentifier(soundName, "raw", ns);
		        // Releasing the previous player first stops its clip, so two clips never overlap.
		        if(clip!=null)
					clip.release();
				clip = MediaPlayer.create(context, id);
				clip.start();
			
				
			}
		});
		return convertView;
	}
	public static class ChildHolder{
		TextView translation;
		TextView pronounciation;
		TextView tips;
		ImageView voice;
	}
	public static class GroupHolder{
		TextView title;
		ImageView favourite;
	}
}
