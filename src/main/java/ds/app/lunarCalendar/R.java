package ds.app.lunarCalendar;

public final class R {
    public static final class anim {
        public static final int slide_left_in=0x7f040000;
        public static final int slide_left_out=0x7f040001;
        public static final int slide_right_in=0x7f040002;
        public static final int slide_right_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int b5=0x7f020000;
        public static final int bp1=0x7f020001;
        public static final int bp2=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int widget_frame_portrait=0x7f020004;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f070001;
        public static final int LinearLayout02=0x7f070002;
        public static final int LinearLayout03=0x7f070005;
        public static final int LinearLayout04=0x7f07000a;
        public static final int LinearLayout05=0x7f070014;
        public static final int RelativeLayout01=0x7f07000e;
        public static final int TableLayout01=0x7f070000;
        public static final int TextView01=0x7f07000f;
        public static final int TextView02=0x7f070010;
        public static final int TextView03=0x7f070011;
        public static final int TextView04=0x7f070013;
        public static final int TextView05=0x7f070015;
        public static final int TextView06=0x7f070018;
        public static final int TextView07=0x7f070012;
        public static final int TextView08=0x7f070019;
        public static final int TextView09=0x7f070016;
        public static final int TextView10=0x7f070017;
        public static final int cmonth=0x7f070008;
        public static final int creature=0x7f070009;
        public static final int cview1=0x7f07000c;
        public static final int cview2=0x7f07000d;
        public static final int cyear=0x7f070007;
        public static final int dayofmonth=0x7f070003;
        public static final int dayofweek=0x7f070004;
        public static final int viewflipper=0x7f07000b;
        public static final int year=0x7f070006;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int widget_layout=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class xml {
        public static final int appwidget_info=0x7f050000;
    }
}
