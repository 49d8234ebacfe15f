/*
 * Read-only lesson record whose field names match the list JSON's keys, such as lessonId and
 * lessonUrl.
 */
package by.tornevel.curspdd.bo;

public class LessonModel {

	private String lessonId;
	private String lessonName;
	private String lessonUrl;

	public String getLessonId() {
		return lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public String getLessonUrl() {
		return lessonUrl;
	}
}
