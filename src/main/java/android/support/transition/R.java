package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131230745;
        public static final int action_divider = 2131230747;
        public static final int action_image = 2131230748;
        public static final int action_text = 2131230754;
        public static final int actions = 2131230756;
        public static final int async = 2131230775;
        public static final int blocking = 2131230791;
        public static final int chronometer = 2131230872;
        public static final int forever = 2131230989;
        public static final int ghost_view = 2131230995;
        public static final int icon = 2131231023;
        public static final int icon_group = 2131231024;
        public static final int info = 2131231095;
        public static final int italic = 2131231099;
        public static final int line1 = 2131231137;
        public static final int line3 = 2131231138;
        public static final int normal = 2131231247;
        public static final int notification_background = 2131231248;
        public static final int notification_main_column = 2131231249;
        public static final int notification_main_column_container = 2131231250;
        public static final int parent_matrix = 2131231268;
        public static final int right_icon = 2131231407;
        public static final int right_side = 2131231408;
        public static final int save_image_matrix = 2131231425;
        public static final int save_non_transition_alpha = 2131231426;
        public static final int save_scale_type = 2131231427;
        public static final int tag_transition_group = 2131231527;
        public static final int text = 2131231528;
        public static final int text2 = 2131231529;
        public static final int time = 2131231539;
        public static final int title = 2131231541;
        public static final int transition_current_scene = 2131231560;
        public static final int transition_layout_save = 2131231561;
        public static final int transition_position = 2131231562;
        public static final int transition_scene_layoutid_cache = 2131231563;
        public static final int transition_transform = 2131231564;
    }
}
