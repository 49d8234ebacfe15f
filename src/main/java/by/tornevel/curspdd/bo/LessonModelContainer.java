/*
 * Matches the list JSON's top level, {"list":[...]}, holding every lesson.
 */
package by.tornevel.curspdd.bo;

import java.util.List;

public class LessonModelContainer {

	private List<LessonModel> list;

	public List<LessonModel> getList() {
		return list;
	}
}
