/*
 * Shows the stored lessons as a list of names; tapping one opens VideoViewerActivity for that
 * lesson's id. The names come from the JSON that PrefferencesHelper holds, so the list must have
 * been saved earlier.
 */
package by.tornevel.curspdd.app;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import by.tornevel.curspdd.PrefferencesHelper;
import by.tornevel.curspdd.bo.LessonModel;
import by.tornevel.curspdd.bo.LessonModelContainer;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LessonsListActivity extends ListActivity {

	/**
	 * Same order as the adapter's names, so a clicked position indexes straight into it. It is
	 * filled by buildLessonsList during onCreate, before any click can happen.
	 */
	private List<LessonModel> mObjects;
	@Override
	 protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,buildLessonsList(getApplicationContext()));
		setListAdapter(adapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
	}

	@Override
	protected void onListItemClick(ListView pL, View pV,
			int pPosition, long pId) {
		 Intent intent = new Intent(getApplicationContext(), VideoViewerActivity.class);
		 // Passes the lesson id, which VideoViewerActivity uses both to find the cached file and
		 // to look up the download URL.
		 intent.putExtra(VideoViewerActivity.VIDEO_NUMBER_EXTRA,mObjects.get(pPosition).getLessonId());
		 startActivity(intent);
		super.onListItemClick(pL, pV, pPosition, pId);
	}
	
	/**
	 * Parses the stored JSON and returns only the names, keeping the full models in mObjects for
	 * click handling.
	 */
	private List<String> buildLessonsList(Context pContext){
		String data = PrefferencesHelper.getData(pContext);
		Gson gson = new Gson();		 
		LessonModelContainer container = gson.fromJson(data, LessonModelContainer.class);		 
		mObjects = container.getList();
		List<String> response = new ArrayList<String>();
		for(int i =0;i<mObjects.size();i++){
			response.add(mObjects.get(i).getLessonName());
		}		
		return response;
	}

}
