package com.example;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f020002;
        public static int purple_200 = 0x7f020007;
        public static int purple_500 = 0x7f020008;
        public static int purple_700 = 0x7f020009;
        public static int teal_200 = 0x7f02000a;
        public static int teal_700 = 0x7f02000b;
        public static int white = 0x7f02000e;

        private color() {}
    }

    public static final class drawable {
        public static int ic_bolt = 0x7f040000;
        public static int ic_dark_mode = 0x7f040007;
        public static int ic_fire = 0x7f040008;
        public static int ic_launcher_background = 0x7f040009;
        public static int ic_launcher_foreground = 0x7f04000a;
        public static int ic_light_mode = 0x7f04000b;
        public static int ic_restart = 0x7f04000c;
        public static int ic_shield = 0x7f04000d;
        public static int ic_sparkle = 0x7f04000e;
        public static int ic_trophy = 0x7f04000f;
        public static int ic_volume_off = 0x7f040010;
        public static int ic_volume_up = 0x7f040011;
        public static int img_cricket_icon_fg_1796580272423 = 0x7f040012;

        private drawable() {}
    }

    public static final class font {
        public static int fredoka = 0x7f050000;
        public static int plus_jakarta_sans = 0x7f050001;

        private font() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f090000;
        public static int ic_launcher_round = 0x7f090001;

        private mipmap() {}
    }

    public static final class string {
        public static int action_bowl = 0x7f0a0000;
        public static int action_defend = 0x7f0a0001;
        public static int action_defend_sub = 0x7f0a0002;
        public static int action_drive = 0x7f0a0003;
        public static int action_drive_sub = 0x7f0a0004;
        public static int action_loft = 0x7f0a0005;
        public static int action_loft_sub = 0x7f0a0006;
        public static int action_play_again = 0x7f0a0007;
        public static int action_skip_bot = 0x7f0a0008;
        public static int action_start_second_innings = 0x7f0a0009;
        public static int action_watch_bot_chase = 0x7f0a000a;
        public static int app_name = 0x7f0a000c;
        public static int badge_bot_batting = 0x7f0a000d;
        public static int badge_touch_batsman = 0x7f0a000e;
        public static int cd_defend_icon = 0x7f0a0016;
        public static int cd_drive_icon = 0x7f0a0017;
        public static int cd_loft_icon = 0x7f0a0018;
        public static int cd_restart_game = 0x7f0a0019;
        public static int cd_sound_off = 0x7f0a001a;
        public static int cd_sound_on = 0x7f0a001b;
        public static int cd_stadium_canvas = 0x7f0a001c;
        public static int cd_switch_to_dark = 0x7f0a001d;
        public static int cd_switch_to_light = 0x7f0a001e;
        public static int cd_trophy_icon = 0x7f0a001f;
        public static int comm_bowled = 0x7f0a0022;
        public static int comm_caught = 0x7f0a0023;
        public static int comm_dot = 0x7f0a0024;
        public static int comm_four = 0x7f0a0025;
        public static int comm_incoming = 0x7f0a0026;
        public static int comm_one = 0x7f0a0027;
        public static int comm_ready = 0x7f0a0028;
        public static int comm_six = 0x7f0a0029;
        public static int comm_three = 0x7f0a002a;
        public static int comm_two = 0x7f0a002b;
        public static int delivery_bouncer = 0x7f0a002e;
        public static int delivery_fast = 0x7f0a002f;
        public static int delivery_slower = 0x7f0a0030;
        public static int delivery_spin = 0x7f0a0031;
        public static int footer_company = 0x7f0a0033;
        public static int footer_middle = 0x7f0a0034;
        public static int footer_partner = 0x7f0a0035;
        public static int footer_prefix = 0x7f0a0036;
        public static int format_need_runs = 0x7f0a0037;
        public static int format_overs = 0x7f0a0038;
        public static int format_score_wickets = 0x7f0a0039;
        public static int hint_bot_batting = 0x7f0a003a;
        public static int hint_tap_bowl = 0x7f0a003b;
        public static int hint_watch_meter = 0x7f0a003c;
        public static int innings_break_subtitle = 0x7f0a003f;
        public static int innings_break_title = 0x7f0a0040;
        public static int label_batting_now = 0x7f0a0041;
        public static int label_best = 0x7f0a0042;
        public static int label_overs = 0x7f0a0043;
        public static int label_run_rate = 0x7f0a0044;
        public static int label_sixes = 0x7f0a0045;
        public static int label_target = 0x7f0a0046;
        public static int label_this_over = 0x7f0a0047;
        public static int label_timing_early = 0x7f0a0048;
        public static int label_timing_late = 0x7f0a0049;
        public static int label_timing_perfect = 0x7f0a004a;
        public static int label_wins = 0x7f0a004b;
        public static int label_yet_to_bat = 0x7f0a004c;
        public static int opponent_two_players = 0x7f0a0088;
        public static int opponent_vs_bot = 0x7f0a0089;
        public static int outcome_new_high = 0x7f0a008a;
        public static int overs_2 = 0x7f0a008b;
        public static int overs_5 = 0x7f0a008c;
        public static int result_match_tied = 0x7f0a008f;
        public static int result_score_line = 0x7f0a0090;
        public static int result_team_won_runs = 0x7f0a0091;
        public static int result_team_won_wickets = 0x7f0a0092;
        public static int team_blue_name = 0x7f0a009a;
        public static int team_red_bot_name = 0x7f0a009b;
        public static int team_red_human_name = 0x7f0a009c;
        public static int url_friendsbuddy = 0x7f0a00a0;
        public static int url_wbms = 0x7f0a00a1;

        private string() {}
    }

    public static final class style {
        public static int Theme_MyApplication = 0x7f0b000a;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;

        private xml() {}
    }
}
