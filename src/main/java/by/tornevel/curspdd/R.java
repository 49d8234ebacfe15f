package by.tornevel.curspdd;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int action_settings=0x7f080007;
        public static final int cancel=0x7f080001;
        public static final int download=0x7f080002;
        public static final int message=0x7f080000;
        public static final int other_cources=0x7f080005;
        public static final int see_videos=0x7f080003;
        public static final int video_viewer=0x7f080006;
        public static final int write_review=0x7f080004;
    }
    public static final class layout {
        public static final int activity_downloader=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_video_viewer=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050009;
        public static final int app_name=0x7f050001;
        public static final int cancel=0x7f050005;
        public static final int download=0x7f050006;
        public static final int downloading=0x7f050002;
        public static final int error_downloading_video=0x7f050000;
        public static final int error_process_data=0x7f050008;
        public static final int internet_missing=0x7f05000a;
        public static final int left=0x7f050003;
        public static final int lesson_1=0x7f05000e;
        public static final int lesson_10=0x7f050017;
        public static final int lesson_11=0x7f050018;
        public static final int lesson_12=0x7f050019;
        public static final int lesson_13=0x7f05001a;
        public static final int lesson_14=0x7f05001b;
        public static final int lesson_15=0x7f05001c;
        public static final int lesson_16=0x7f05001d;
        public static final int lesson_17=0x7f05001e;
        public static final int lesson_18=0x7f05001f;
        public static final int lesson_19=0x7f050020;
        public static final int lesson_2=0x7f05000f;
        public static final int lesson_20=0x7f050021;
        public static final int lesson_3=0x7f050010;
        public static final int lesson_4=0x7f050011;
        public static final int lesson_5=0x7f050012;
        public static final int lesson_6=0x7f050013;
        public static final int lesson_7=0x7f050014;
        public static final int lesson_8=0x7f050015;
        public static final int lesson_9=0x7f050016;
        public static final int other_cources=0x7f05000c;
        public static final int see_videos=0x7f05000d;
        public static final int video=0x7f050004;
        public static final int video_lessons_missing=0x7f050007;
        public static final int write_review=0x7f05000b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
