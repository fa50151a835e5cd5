package com.velsatia.guns4hire;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int notify_panel_notification_icon_bg = 2130837505;
        public static final int splash = 2130837506;
    }

    public static final class id {
        public static final int Message = 2131165192;
        public static final int appIcon = 2131165194;
        public static final int appText = 2131165188;
        public static final int description = 2131165200;
        public static final int downloadProgress = 2131165187;
        public static final int image = 2131165186;
        public static final int notificationLayout = 2131165193;
        public static final int progressAsFraction = 2131165190;
        public static final int progressBar = 2131165191;
        public static final int progress_bar = 2131165199;
        public static final int progress_bar_frame = 2131165198;
        public static final int progress_text = 2131165195;
        public static final int rootLayout = 2131165185;
        public static final int statusText = 2131165189;
        public static final int surface = 2131165184;
        public static final int time_remaining = 2131165197;
        public static final int title = 2131165196;
    }

    public static final class layout {
        public static final int fmv_player = 2130903040;
        public static final int googleplay_expansionapk_layout = 2130903041;
        public static final int splash_dialog = 2130903042;
        public static final int status_bar_ongoing_event_progress_bar = 2130903043;
    }

    public static final class raw {
        public static final int dummy = 2130968576;
    }

    public static final class string {
        public static final int alarm_extra_chunkdata = 2131034150;
        public static final int alarm_extra_handle = 2131034148;
        public static final int alarm_extra_properties = 2131034149;
        public static final int alarm_title = 2131034147;
        public static final int app_name = 2131034135;
        public static final int jungle_activity = 2131034145;
        public static final int jungle_receiver = 2131034146;
        public static final int kilobytes_per_second = 2131034132;
        public static final int notification_download_complete = 2131034112;
        public static final int notification_download_failed = 2131034113;
        public static final int state_completed = 2131034119;
        public static final int state_connecting = 2131034117;
        public static final int state_downloading = 2131034118;
        public static final int state_failed = 2131034131;
        public static final int state_failed_cancelled = 2131034130;
        public static final int state_failed_fetching_url = 2131034128;
        public static final int state_failed_sdcard_full = 2131034129;
        public static final int state_failed_unlicensed = 2131034127;
        public static final int state_fetching_url = 2131034116;
        public static final int state_idle = 2131034115;
        public static final int state_paused_by_request = 2131034122;
        public static final int state_paused_network_setup_failure = 2131034121;
        public static final int state_paused_network_unavailable = 2131034120;
        public static final int state_paused_roaming = 2131034125;
        public static final int state_paused_sdcard_unavailable = 2131034126;
        public static final int state_paused_wifi_disabled = 2131034124;
        public static final int state_paused_wifi_unavailable = 2131034123;
        public static final int state_unknown = 2131034114;
        public static final int text_download_fail_description = 2131034141;
        public static final int text_download_failed = 2131034140;
        public static final int text_downloading_internal_assets = 2131034144;
        public static final int text_paused_cellular = 2131034137;
        public static final int text_quit = 2131034143;
        public static final int text_resume_download = 2131034138;
        public static final int text_retry = 2131034142;
        public static final int text_wifi_disabled = 2131034136;
        public static final int text_wifi_settings = 2131034139;
        public static final int time_remaining = 2131034133;
        public static final int time_remaining_notification = 2131034134;
    }

    public static final class style {
        public static final int ButtonBackground = 2131099651;
        public static final int NotificationText = 2131099648;
        public static final int NotificationTextSecondary = 2131099652;
        public static final int NotificationTextShadow = 2131099649;
        public static final int NotificationTitle = 2131099650;
        public static final int splash_dialog = 2131099653;
    }
}
