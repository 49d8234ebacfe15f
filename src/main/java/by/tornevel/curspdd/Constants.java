/*
 * Holds shared string constants: the cache subfolder and file-name parts that the activities join
 * into video paths, the lesson-list URL, other links, and the preferences key for stored lesson
 * data.
 */
package by.tornevel.curspdd;

public class Constants {
    public static final String SD_CACHE_FOLDER="CursPddCache";
    public static final String JSON_STRING_URL="http://www.video-lessons.example/android/names.txt";
    public static final String OTHER_COURCES_LINK = "http://www.video-lessons.example/all-courses.html";
    public static final String REVIEW_LINK = "http://www.video-lessons.example/otzyv/";
    public static final String VIDEO_FORMAT = ".mp4";
    public static final String DATA_EXTRA = "dataExtra";
    /**
     * A video for lesson id N is cached as this prefix + N + VIDEO_FORMAT, so lesson "3" maps to
     * "urok3.mp4".
     */
    public static final String VIDEO_NAME_BEFORE_NUMBER = "urok";
}
