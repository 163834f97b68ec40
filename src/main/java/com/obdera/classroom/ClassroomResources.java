/*
 * Hard-coded int ids for string resources, nested in StringResources, which the player code passes
 * to toasts in place of literal text.
 */
package com.obdera.classroom;

public final class ClassroomResources {

    /**
     * Each value is a literal rather than a reference to a generated resource class. It resolves
     * to the intended string only while it matches the id that the packaged app assigns to that
     * name; a mismatch points at another resource or at none.
     */
    public static final class StringResources {
        /**
         * Fields with a literal initializer are compile-time constants. javac copies their values
         * into every class that reads them, so a change here takes effect elsewhere only after
         * those classes are recompiled.
         */
        public static final int about_error_not_found_file = 2131165203;
        public static final int about_title = 2131165202;
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int cancel = 2131165201;
        /**
         * Blank finals like this one get their value in the static block below. They are not
         * compile-time constants, so readers load the value at run time, and they cannot serve as
         * switch case labels.
         */
        public static final int download_no_space;
        public static final int feedback_error = 2131165205;
        public static final int feedback_success = 2131165206;
        public static final int feedback_title = 2131165204;
        public static final int file_notexists = 2131165192;
        public static final int generic_error = 2131165199;
        public static final int generic_server_down = 2131165198;
        public static final int global_error_params;
        public static final int global_no_space = 2131165191;
        public static final int global_please_insert_sdcard;
        public static final int global_please_use_wifi;
        public static final int global_uploading = 2131165187;
        public static final int hello_world = 2131165186;
        public static final int mp4file_notexists = 2131165193;
        public static final int no_internet;
        public static final int notif_server_starting = 2131165240;
        public static final int notif_text = 2131165242;
        public static final int notif_title = 2131165241;
        public static final int nsd_servername_postfix;
        public static final int player_error_decrypt = 2131165228;
        public static final int player_error_decrypt_paper;
        public static final int player_error_new_paper;
        public static final int player_error_not_found_decrypt_file;
        public static final int player_error_not_found_file;
        public static final int player_error_not_found_paper;
        public static final int player_error_old_paper;
        public static final int player_error_paper;
        public static final int player_error_timelist = 2131165237;
        public static final int player_error_timelist_parse;
        public static final int player_load_audio = 2131165224;
        public static final int player_load_net_check = 2131165226;
        public static final int player_load_rtsp = 2131165223;
        public static final int player_load_timeou = 2131165225;
        public static final int player_max_font = 2131165235;
        public static final int player_min_font = 2131165234;
        public static final int read_error = 2131165194;
        public static final int recommand_title = 2131165207;
        public static final int storage_warning;
        public static final int update = 2131165200;
        public static final int update_force = 2131165196;
        public static final int xlistview_footer_hint_normal = 2131165212;
        public static final int xlistview_footer_hint_ready = 2131165213;
        public static final int xlistview_header_hint_loading = 2131165210;
        public static final int xlistview_header_hint_normal = 2131165208;
        public static final int xlistview_header_hint_ready = 2131165209;
        public static final int xlistview_header_last_time = 2131165211;
        public static final int xlistview_not_updated_yet = 2131165215;
        public static final int xlistview_time_error = 2131165216;
        public static final int xlistview_updated_at = 2131165214;
        public static final int xlistview_updated_just_now = 2131165217;

        static {
            // Each blank final declared above must be assigned exactly once in this block, or the
            // class will not compile. The block runs when StringResources is first initialized.
            download_no_space = 2131165195;
            global_error_params = 2131165188;
            global_please_insert_sdcard = 2131165190;
            global_please_use_wifi = 2131165189;
            no_internet = 2131165197;
            nsd_servername_postfix = 2131165238;
            player_error_decrypt_paper = 2131165232;
            player_error_new_paper = 2131165230;
            player_error_not_found_decrypt_file = 2131165243;
            player_error_not_found_file = 2131165227;
            player_error_not_found_paper = 2131165231;
            player_error_old_paper = 2131165229;
            player_error_paper = 2131165233;
            player_error_timelist_parse = 2131165236;
            storage_warning = 2131165239;
        }
    }
}
