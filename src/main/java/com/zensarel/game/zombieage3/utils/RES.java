/*
 * Keeps the game's user-facing text in public static fields that other code reads by name, such as
 * menu labels, mission and quest lines, tips, gun and zombie names, and format patterns. Most
 * fields are declared without a value and stay null until code outside this class assigns them. A
 * later block of fields carries English text from the start, and those fields can be overwritten
 * the same way. createResArrays then copies selected single-string fields into the five String[]
 * fields. It must run after those single fields hold their final text, because each array keeps
 * the values it saw at the moment it was built.
 */
package com.zensarel.game.zombieage3.utils;

/**
 * Every member is static, so the class is used as a shared table of text and never through an
 * instance; any assignment to a field changes what every reader sees from then on.
 */
public class RES {
    /**
     * The numbered purchase-pack names start null; pack 0 and pack 7 are declared further down
     * with default text, so a null check is only needed for these six and the combo names.
     */
    public static String IAPName_ID_CASH_PACK1;
    public static String IAPName_ID_CASH_PACK2;
    public static String IAPName_ID_CASH_PACK3;
    public static String IAPName_ID_CASH_PACK4;
    public static String IAPName_ID_CASH_PACK5;
    public static String IAPName_ID_CASH_PACK6;
    /**
     * The doubled ID_ID in these names is part of the field names themselves; code that builds or
     * matches field names must spell it the same way.
     */
    public static String IAPName_ID_ID_CASH_COMBO1;
    public static String IAPName_ID_ID_CASH_COMBO2;
    public static String IAPName_ID_ID_CASH_COMBO3;
    public static String IAPName_ID_ID_CASH_COMBO4;
    /**
     * The item description fields pair with the ItemName_ fields below by their shared suffix, for
     * example ItemDes_ID_GRENADE with ItemName_ID_GRENADE; both start null.
     */
    public static String ItemDes_ID_BIG_AMMO;
    public static String ItemDes_ID_COIN_MAGNET;
    public static String ItemDes_ID_DAMAGE_BOOST;
    public static String ItemDes_ID_GRENADE;
    public static String ItemDes_ID_MED_KIT;
    public static String ItemDes_ID_SMALL_AMMO;
    public static String ItemDes_ID_SPEED_BOOST;
    public static String ItemDes_ID_SWAT;
    public static String ItemDes_ID_WAR_MACHINE;
    public static String ItemName_ID_BIG_AMMO;
    public static String ItemName_ID_COIN_MAGNET;
    public static String ItemName_ID_DAMAGE_BOOST;
    public static String ItemName_ID_GRENADE;
    public static String ItemName_ID_MED_KIT;
    public static String ItemName_ID_SMALL_AMMO;
    public static String ItemName_ID_SPEED_BOOST;
    public static String ItemName_ID_SWAT;
    public static String ItemName_ID_WAR_MACHINE;
    /**
     * The boss and zombie names here start null, while the mummy, nurse and player zombie names
     * are declared later with default text.
     */
    public static String ZombieName_BOSS1_ID;
    public static String ZombieName_BOSS2_ID;
    public static String ZombieName_BOSS3_ID;
    public static String ZombieName_BOSS4_ID;
    public static String ZombieName_BOSS5_ID;
    public static String ZombieName_BOSS6_ID;
    public static String ZombieName_ZOMBIE1_ID;
    public static String ZombieName_ZOMBIE2_ID;
    public static String ZombieName_ZOMBIE3_ID;
    public static String ZombieName_ZOMBIE4_ID;
    public static String ZombieName_ZOMBIE5_ID;
    public static String ZombieName_ZOMBIE6_ID;
    public static String ZombieName_ZOMBIE7_ID;
    public static String ZombieName_ZOMBIE8_ID;
    public static String ZombieName_ZOMBIE_HALLOWEEN_ID;
    public static String ZombieName_ZOMBIE_NOEL_ID;
    /**
     * The form field and the numbered achievement names start null. The names are declared in
     * string-sort order (0, 1, 10, 11 ... 2, 20 ...), not numeric order, and AchievementName_24 is
     * declared near the end with a default, so the numeric suffix is what identifies each one.
     */
    public static String ACHIEVEMENT_UNLOCK_FORM;
    public static String AchievementName_0;
    public static String AchievementName_1;
    public static String AchievementName_10;
    public static String AchievementName_11;
    public static String AchievementName_12;
    public static String AchievementName_13;
    public static String AchievementName_14;
    public static String AchievementName_15;
    public static String AchievementName_16;
    public static String AchievementName_17;
    public static String AchievementName_18;
    public static String AchievementName_19;
    public static String AchievementName_2;
    public static String AchievementName_20;
    public static String AchievementName_21;
    public static String AchievementName_22;
    public static String AchievementName_23;
    public static String AchievementName_3;
    public static String AchievementName_4;
    public static String AchievementName_5;
    public static String AchievementName_6;
    public static String AchievementName_7;
    public static String AchievementName_8;
    public static String AchievementName_9;
    /**
     * Status word with no initializer; like the other bare declarations it reads as null until
     * assigned.
     */
    public static String COMPLETED;
    /**
     * The gun name fields are keyed by an ID-style suffix. Some suffixes share a number, such as
     * GUN17_AR15 and GUN17_CHAINSAW or GUN23_DUAL_ANACONDA and GUN23_LASER, so the number alone
     * does not identify a gun; the full field name does.
     */
    public static String GunName_ID_GOLD1_M3;
    public static String GunName_ID_GOLD3_AWP;
    public static String GunName_ID_GUN10_GRENADE;
    public static String GunName_ID_GUN11_DUALUZI;
    public static String GunName_ID_GUN12_SNIPER_RIFLE;
    public static String GunName_ID_GUN13_CRYON;
    public static String GunName_ID_GUN14_DUALBARREL;
    public static String GunName_ID_GUN15_MINIGUN;
    public static String GunName_ID_GUN17_AR15;
    public static String GunName_ID_GUN17_CHAINSAW;
    public static String GunName_ID_GUN18_GL;
    public static String GunName_ID_GUN19_TOMMYGUN;
    public static String GunName_ID_GUN1_GLOCK;
    public static String GunName_ID_GUN20_FLAMETHROWER;
    public static String GunName_ID_GUN22_BAZOOKA;
    public static String GunName_ID_GUN23_DUAL_ANACONDA;
    public static String GunName_ID_GUN23_LASER;
    public static String GunName_ID_GUN24_M16;
    public static String GunName_ID_GUN24_M16_2;
    public static String GunName_ID_GUN24_M41A;
    public static String GunName_ID_GUN28_DRAGONS_BREATH;
    public static String GunName_ID_GUN2_MP5;
    public static String GunName_ID_GUN30_DE;
    public static String GunName_ID_GUN30_DE_GOLD;
    public static String GunName_ID_GUN31_GRENADE_PISTOL;
    public static String GunName_ID_GUN32_DRAGON_FL;
    public static String GunName_ID_GUN3_M3;
    public static String GunName_ID_GUN4_GALIL;
    public static String GunName_ID_GUN5_AWP;
    public static String GunName_ID_GUN6_FLASHBOMB;
    public static String GunName_ID_GUN9_AK47;
    public static String GunName_ID_GUN9_REVOLVER;
    public static String GunName_ID_GUN9_REVOLVER_2;
    public static String GunName_ID_GUN_BOOMERANG;
    public static String GunName_ID_GUN_BOW;
    public static String GunName_ID_GUN_KATANA;
    public static String GunName_ID_GUN_MACHETE;
    public static String GunName_ID_GUN_TUTORIAL_MG;
    public static String GunName_ID_GUN_TUTORIAL_PISTOL;
    public static String GunName_ID_GUN_WAR_MACHINE;
    /**
     * Everything from here down to the loading tips is a bare String declaration that stays null
     * until assigned, apart from the final save_ass_title.
     */
    public static String REWARD;
    public static String abort_mission_content;
    public static String abort_mission_header;
    public static String bank_note;
    public static String bank_time_left;
    public static String banned_message;
    public static String banned_title;
    /**
     * The cash_price_ fields are split by what is being bought (cash, coin, gun, hero, item), so
     * each purchase screen can read its own text.
     */
    public static String cash_price_cash;
    public static String cash_price_coin;
    public static String cash_price_gun;
    public static String cash_price_hero;
    public static String cash_price_item;
    public static String change_graphic_mode_content;
    public static String change_graphic_mode_header1;
    public static String char_name_format2;
    public static String char_selected;
    public static String credit_copyright;
    public static String credit_development_team;
    public static String equip_boost_guide;
    public static String equip_boost_header;
    public static String equip_gun_guide;
    public static String equip_gun_header;
    public static String event_collect_candy_halloween;
    public static String event_completed;
    public static String event_kill_pumpkin_zombie_halloween;
    public static String event_kill_zombie;
    public static String event_progress_reward;
    public static String exit_confirmation_content;
    public static String exit_confirmation_header;
    public static String firstpurchase_header;
    public static String free_cash_congrats;
    public static String free_cash_received;
    /**
     * Video-ad and free-stuff texts, each paired with a _des field where one exists; all start
     * null.
     */
    public static String freecoin_video_ads1;
    public static String freecoin_video_ads2;
    public static String freestuff_install_mop;
    public static String freestuff_install_ninja_revenge;
    public static String freestuff_install_panda_jump_season;
    public static String freestuff_install_panda_run;
    public static String freestuff_install_to_receive;
    public static String freestuff_rate_us;
    public static String freestuff_rate_us_des;
    public static String freestuff_zensarel;
    public static String freestuff_zensarel_des;
    public static String freestuff_tapjoy;
    public static String freestuff_tapjoy_des;
    public static String freestuff_zombie_age;
    public static String freestuff_zombie_age_des;
    public static String friend_need_help_signin;
    public static String friend_need_help_signin_reward;
    public static String friend_need_help_title;
    public static String friend_need_more_invite;
    public static String friend_need_more_title;
    public static String friend_number;
    public static String friend_ready_in;
    public static String friend_room_title;
    public static String friend_room_unlock;
    public static String giftcode_failed;
    public static String giftcode_header;
    public static String giftcode_no_internet;
    public static String giftcode_open;
    public static String giftcode_outtry;
    public static String giftcode_server_busy;
    public static String giftcode_successed;
    public static String giftcode_wait;
    public static String goals_day_progress;
    public static String goals_next_in;
    public static String goals_time_left;
    public static String goals_time_out;
    public static String goals_weekly_progress;
    public static String google_sign_in_content;
    public static String google_sign_in_title;
    public static String gun_equipped;
    public static String gun_name_unknown;
    /**
     * The gun type labels are one field per weapon category, so adding a category needs its own
     * new field rather than reuse of an existing one.
     */
    public static String gun_type_chainsaw;
    public static String gun_type_flame;
    public static String gun_type_grenade;
    public static String gun_type_gun;
    public static String gun_type_lazer;
    public static String gun_type_melee;
    public static String gun_type_pistol;
    public static String gun_type_rifle;
    public static String gun_type_shotgun;
    public static String gun_type_sniper;
    public static String hero_abilities;
    public static String hero_armor;
    public static String hero_dodge_chance;
    public static String hero_heath;
    public static String hero_melee;
    public static String highscore_loading;
    /**
     * The in-game combat messages cover double, triple and ultra kills, rampage, miss and
     * out-of-ammo; they start null like the surrounding fields.
     */
    public static String ingame_msg_double_kill;
    public static String ingame_msg_miss;
    public static String ingame_msg_out_of_ammo;
    public static String ingame_msg_rampage;
    public static String ingame_msg_triple_kill;
    public static String ingame_msg_ultra_kill;
    public static String leaderboardscene_title;
    public static String level_format;
    /**
     * Loading tips 1 to 20 are declared in string-sort order and start null; tips 21 to 25 appear
     * further down with default text, so readers iterating by number must cover both blocks.
     */
    public static String loading_tip_1;
    public static String loading_tip_10;
    public static String loading_tip_11;
    public static String loading_tip_12;
    public static String loading_tip_13;
    public static String loading_tip_14;
    public static String loading_tip_15;
    public static String loading_tip_16;
    public static String loading_tip_17;
    public static String loading_tip_18;
    public static String loading_tip_19;
    public static String loading_tip_2;
    public static String loading_tip_20;
    public static String loading_tip_3;
    public static String loading_tip_4;
    public static String loading_tip_5;
    public static String loading_tip_6;
    public static String loading_tip_7;
    public static String loading_tip_8;
    public static String loading_tip_9;
    public static String locked_format;
    public static String luckyslot_free;
    public static String luckyslot_hint;
    public static String luckyslot_next_free_spin;
    public static String luckyslot_reward_cash;
    public static String luckyslot_reward_coin;
    public static String luckyslot_reward_header;
    public static String luckyslot_reward_item;
    public static String max_energy;
    public static String max_rank_content;
    public static String max_rank_header;
    /**
     * The mission fields come in related sets, for example mission_collect_item1, its _long_desc
     * variant and the underscored mission_collect_item_1; each is a separate field, so updating
     * one form leaves the others unchanged.
     */
    public static String mission_collect_item1;
    public static String mission_collect_item1_long_desc;
    public static String mission_collect_item2;
    public static String mission_collect_item2_long_desc;
    public static String mission_collect_item3;
    public static String mission_collect_item3_long_desc;
    public static String mission_collect_item_1;
    public static String mission_collect_item_2;
    public static String mission_collect_item_3;
    public static String mission_collect_item_4;
    public static String mission_collect_item_5;
    public static String mission_defense;
    public static String mission_defense1;
    public static String mission_defense_long_desc;
    public static String mission_easy;
    public static String mission_hard;
    public static String mission_header_form;
    public static String mission_insane;
    public static String mission_kill_boss;
    public static String mission_kill_boss1;
    public static String mission_kill_boss_long_desc;
    public static String mission_kill_zombie;
    public static String mission_kill_zombie1;
    public static String mission_kill_zombie_long_desc;
    public static String mission_kill_zombie_tnt1_long_desc;
    public static String mission_kill_zombie_tnt2_long_desc;
    public static String mission_kill_zombie_tnt3_long_desc;
    public static String mission_killzombie_with_tnt1;
    public static String mission_killzombie_with_tnt2;
    public static String mission_killzombie_with_tnt3;
    public static String mission_killzombie_with_tnt_1;
    public static String mission_killzombie_with_tnt_2;
    public static String mission_killzombie_with_tnt_3;
    public static String mission_limit_by_rank;
    public static String mission_limit_by_time;
    public static String mission_lone_surviaval_long_desc;
    public static String mission_lone_survival;
    public static String mission_normal;
    public static String mission_protection1;
    public static String mission_protection1_long_desc;
    public static String mission_protection2;
    public static String mission_protection2_long_desc;
    public static String mission_protection3;
    public static String mission_protection3_long_desc;
    public static String mission_protection_1;
    public static String mission_protection_2;
    public static String mission_protection_3;
    public static String mission_protection_4;
    public static String mission_racing;
    public static String mission_racing1;
    public static String mission_racing_long_desc;
    public static String mission_survival;
    public static String mission_survive_name;
    public static String mission_time_attack;
    public static String mission_time_attack1;
    public static String mission_time_attack_long_desc;
    public static String mission_tut_name;
    public static String msg_tap_to_continue;
    public static String network_connection_error;
    public static String network_getting_data;
    public static String network_getting_friends;
    public static String network_not_found;
    public static String network_not_found1;
    public static String network_not_found2;
    public static String network_please_wait;
    public static String network_require_connection;
    public static String network_require_connection2;
    public static String network_take_awhile_to_get_data;
    public static String network_take_awhile_to_get_friend;
    public static String network_try_again;
    public static String network_turn_on_wifi_or_3g;
    public static String network_unable_to_connect;
    public static String new_flag;
    public static String new_version_message;
    public static String new_version_title;
    public static String next_in_time;
    public static String no_energy_header;
    public static String no_energy_message;
    public static String note;
    public static String notenough_coins_content;
    public static String notenough_coins_header;
    public static String notenought_zombies_content;
    public static String notenought_zombies_header;
    public static String notification_repair_the_barriers;
    public static String option_a_game_by;
    public static String option_about;
    public static String option_auto_aim;
    public static String option_auto_save;
    public static String option_email_body;
    public static String option_email_subject;
    public static String option_email_to;
    public static String option_fb;
    public static String option_hd_graphic;
    public static String option_language_setting_content;
    public static String option_language_setting_title;
    public static String option_music;
    public static String option_privacy;
    public static String option_redeem;
    public static String option_select_a_language;
    public static String option_setings;
    public static String option_sound;
    public static String option_support;
    public static String option_visit_us;
    public static String option_visit_us_1;
    public static String outofcash_content;
    public static String outofcash_header;
    public static String percentage_display1;
    public static String percentage_display2;
    public static String promotion_bank_note;
    public static String promotion_bank_popup_header1;
    public static String promotion_bank_popup_header2;
    public static String promotion_bank_popup_header3;
    public static String promotion_gun_popup_header;
    public static String promotion_hero_popup_header;
    public static String promotion_limited_offer;
    public static String promotion_note;
    public static String promotion_on_sale;
    public static String quantity_format_string;
    /**
     * The quest fields' names carry x and y placeholders, as in quest_kill_x_zombie_by_y; whatever
     * fills in those values lives outside this class.
     */
    public static String quest_blow_up_x_tnt;
    public static String quest_blowup_zombies;
    public static String quest_break_ice_block;
    public static String quest_break_x_obstacles;
    public static String quest_burn_zombies;
    public static String quest_collect_coins;
    public static String quest_collect_x_gift_event_y;
    public static String quest_collect_x_red_token;
    public static String quest_complete_missions;
    public static String quest_complete_x_daily_goals;
    public static String quest_crit_x_times;
    public static String quest_defend_x_mission;
    public static String quest_dodge_x_zombie_attack;
    public static String quest_done;
    public static String quest_get_hit_x_times;
    public static String quest_have_x_friends;
    public static String quest_head_shot_x_times;
    public static String quest_kill_spec_zombie_type;
    public static String quest_kill_x_boss;
    public static String quest_kill_x_enrage_zombies;
    public static String quest_kill_x_zombie_by_y;
    public static String quest_kill_zombies;
    public static String quest_melee_kill_zombie;
    public static String quest_multi_kill_x_times;
    public static String quest_pick_coin_reward_x_time;
    public static String quest_protect_x_citizen;
    public static String quest_protection_x_met;
    public static String quest_rank_up;
    public static String quest_reach_combo_x;
    public static String quest_reach_rank_x;
    public static String quest_remove_x_zombie_hat;
    public static String quest_request_backup;
    public static String quest_reward;
    public static String quest_shot_x_bullets;
    public static String quest_spin_luckyslot;
    public static String quest_survive_x_times;
    public static String quest_survive_x_times2;
    public static String quest_train_hero_to_level;
    public static String quest_train_hero_x_times;
    public static String quest_upgrade_weapon_to_level;
    public static String quest_upgrade_weapon_x_time;
    public static String quest_use_boost;
    public static String quest_use_boost_by_id;
    public static String quest_win_x_battle_full_hp;
    public static String quest_win_x_battle_full_hp2;
    public static String quest_win_x_coin_from_lucky_slot;
    public static String quest_win_x_item_from_lucky_slot;
    public static String rank_format;
    public static String rate_us_enjoy_yet;
    public static String rate_us_on_market;
    public static String received_from_gifcode_cash;
    public static String received_from_gifcode_coin;
    public static String recruit_format;
    public static String req_stars;
    public static String required_rank;
    public static String reset_level_title;
    public static String restore_saved_game_captain;
    public static String restore_saved_game_header;
    public static String restore_saved_game_warning;
    public static String reward_quest_msg;
    public static String reward_weekly_msg;
    public static String save_ass_content_1;
    public static String save_ass_content_2;
    /**
     * Final compile-time constant. Java inlines such constants into the classes that read them, so
     * changing this text requires recompiling those classes, and it cannot be reassigned at
     * runtime like its neighbours. As a Formatter pattern both %d slots need integer arguments:
     * String.format(save_ass_title, 1, 3) gives "dont die on me! (1/3)", and a String argument
     * would throw IllegalFormatConversionException.
     */
    public static final String save_ass_title = "dont die on me! (%d/%d)";
    public static String share_game_feed;
    public static String share_game_title;
    public static String skill_accuracy_desc;
    public static String skill_accuracy_name;
    public static String skill_ammo_desc;
    public static String skill_ammo_name;
    public static String skill_antitoxin_desc;
    public static String skill_antitoxin_name;
    public static String skill_coin_desc;
    public static String skill_coin_name;
    public static String skill_crit_desc;
    public static String skill_crit_name;
    public static String skill_des_form;
    public static String skill_dmg_desc;
    public static String skill_dmg_name;
    public static String skill_gun_name;
    public static String skill_gunboost_exp_desc;
    public static String skill_gunboost_exp_name;
    public static String skill_gunboost_laserflame_desc;
    public static String skill_gunboost_laserflame_name;
    public static String skill_gunboost_melee_desc;
    public static String skill_gunboost_melee_name;
    public static String skill_gunboost_pistol_desc;
    public static String skill_gunboost_pistol_name;
    public static String skill_gunboost_rifle_desc;
    public static String skill_gunboost_rifle_name;
    public static String skill_gunboost_shotguns_desc;
    public static String skill_gunboost_shotguns_name;
    public static String skill_gunboost_sniper_desc;
    public static String skill_gunboost_sniper_name;
    public static String skill_hp_regen_desc;
    public static String skill_hp_regen_name;
    public static String skill_magnet_desc;
    public static String skill_magnet_name;
    public static String skill_speed_desc;
    public static String skill_speed_name;
    public static String skip_quest_message;
    public static String skipquest_header;
    public static String sponsored_videos_suggest;
    /**
     * The array fields start null and are filled only by createResArrays; this one ends up with
     * the two entries text_nicky_failed_quote_1_0 and _1_1.
     */
    public static String[] text_nicky_failed_quote_1;
    public static String text_nicky_failed_quote_1_0;
    public static String text_nicky_failed_quote_1_1;
    public static String text_nicky_failed_quote_1_2;
    public static String text_nicky_failed_quote_1_3;
    public static String text_nicky_failed_quote_1_4;
    /**
     * After createResArrays runs, this array holds eight entries taken from the 1_, 2_, 4_ and 6_
     * quote fields, in the order listed there.
     */
    public static String[] text_nicky_failed_quote_2;
    public static String text_nicky_failed_quote_2_0;
    public static String text_nicky_failed_quote_2_1;
    public static String text_nicky_failed_quote_2_2;
    public static String text_nicky_failed_quote_2_3;
    public static String text_nicky_failed_quote_2_4;
    /**
     * After createResArrays runs, this array holds seven entries: the same fields as
     * text_nicky_failed_quote_2 minus text_nicky_failed_quote_4_0.
     */
    public static String[] text_nicky_failed_quote_3;
    public static String text_nicky_failed_quote_3_0;
    public static String text_nicky_failed_quote_3_1;
    public static String text_nicky_failed_quote_3_2;
    public static String text_nicky_failed_quote_3_3;
    public static String text_nicky_failed_quote_3_4;
    public static String text_nicky_failed_quote_4_0;
    public static String text_nicky_failed_quote_4_1;
    public static String text_nicky_failed_quote_4_2;
    public static String text_nicky_failed_quote_4_3;
    public static String text_nicky_failed_quote_4_4;
    public static String text_nicky_failed_quote_5_0;
    public static String text_nicky_failed_quote_5_1;
    public static String text_nicky_failed_quote_5_2;
    public static String text_nicky_failed_quote_5_3;
    public static String text_nicky_failed_quote_5_4;
    public static String text_nicky_failed_quote_6_0;
    public static String text_nicky_failed_quote_6_1;
    public static String text_nicky_failed_quote_6_2;
    public static String text_nicky_failed_quote_6_3;
    public static String text_nicky_failed_quote_6_4;
    /**
     * Seven separate time format patterns, all null until assigned; their placeholders are defined
     * by whatever text is assigned to them.
     */
    public static String time_format_1;
    public static String time_format_2;
    public static String time_format_3;
    public static String time_format_4;
    public static String time_format_5;
    public static String time_format_6;
    public static String time_format_7;
    public static String time_text;
    public static String title_continue;
    public static String title_continue_warning;
    public static String title_new_unlocked;
    public static String title_restore;
    public static String title_restore_warning;
    public static String train_character_header;
    public static String train_character_in_progress;
    public static String train_character_ready_in;
    public static String training_hero_limited_rank;
    public static String training_hero_time;
    public static String training_in_progress_content;
    public static String training_in_progress_title;
    /**
     * Filled by createResArrays with the thirteen fields tutorial_text_part1_0 to _12 in numeric
     * order, so the index into the array equals the field suffix, for example index 10 holds
     * tutorial_text_part1_10.
     */
    public static String[] tutorial_text_part1;
    public static String tutorial_text_part1_0;
    public static String tutorial_text_part1_1;
    public static String tutorial_text_part1_10;
    public static String tutorial_text_part1_11;
    public static String tutorial_text_part1_12;
    public static String tutorial_text_part1_2;
    public static String tutorial_text_part1_3;
    public static String tutorial_text_part1_4;
    public static String tutorial_text_part1_5;
    public static String tutorial_text_part1_6;
    public static String tutorial_text_part1_7;
    public static String tutorial_text_part1_8;
    public static String tutorial_text_part1_9;
    /**
     * Filled by createResArrays with the nine fields tutorial_text_part2_0 to _8; as with part 1,
     * the array index matches the field suffix.
     */
    public static String[] tutorial_text_part2;
    public static String tutorial_text_part2_0;
    public static String tutorial_text_part2_1;
    public static String tutorial_text_part2_2;
    public static String tutorial_text_part2_3;
    public static String tutorial_text_part2_4;
    public static String tutorial_text_part2_5;
    public static String tutorial_text_part2_6;
    public static String tutorial_text_part2_7;
    public static String tutorial_text_part2_8;
    public static String unlock;
    public static String upgrade_in_progress_content;
    public static String upgrade_in_progress_title;
    public static String upgrade_ready_in;
    public static String upgrade_weapon_header;
    public static String upgrade_weapon_limited_rank;
    public static String upgrade_weapon_time;
    public static String weapon_info_ammo;
    public static String weapon_info_crit;
    public static String weapon_info_damage;
    public static String weapon_info_fire_rate;
    public static String weapon_name_format;
    public static String weapon_name_upgrading_format;
    public static String weapon_name_upgrading_format_shot;
    public static String weapon_upgrade_ready_in;
    public static String world_mission_collect_hamburger;
    public static String world_mission_collect_medicine;
    public static String world_mission_collect_token;
    public static String world_mission_defense;
    public static String world_mission_kill_boss;
    public static String world_mission_kill_zombie;
    public static String world_mission_kill_zombie_by_TNT1;
    public static String world_mission_kill_zombie_by_TNT2;
    public static String world_mission_kill_zombie_by_TNT3;
    public static String world_mission_protection_badboy;
    public static String world_mission_protection_hotgirl;
    public static String world_mission_protection_oldman;
    public static String world_mission_racing;
    public static String world_mission_survive;

    /**
     * From here on each field is declared with English default text. None of these fields is final
     * except firstpurchase_content, so any of them can still be replaced at runtime.
     */
    public static String daily_login_rewards = "daily login rewards";

    public static String daily_login_rewards_message = "return 7 days in a row for maximum rewards!";

    /**
     * Integer pattern: String.format(day_format, 3) gives "day 3"; a non-integer argument throws
     * IllegalFormatConversionException.
     */
    public static String day_format = "day %d";

    public static String rank = "rank";

    public static String ranking_rewards = "ranking rewards";

    /**
     * Single %s slot, so any argument is turned into text; for example, "kill 50 zombies" gives
     * "next target: kill 50 zombies".
     */
    public static String event_next_target = "next target: %s";

    public static String leaderboard = "leaderboard";

    public static String save_ass_content_3 = "revive & boost your hero with these items?";

    /**
     * The \n splits the message into two lines. The apostrophe is a typographic character, not
     * ASCII, so the source must be compiled with a matching encoding or the text will be garbled.
     */
    public static String save_ass_content_4 = "oops! look like you’re dead. make any in-app\npurchase to unlock 3 revive chances";

    public static String na = "n/a";

    /**
     * Wraps a name with a marker: String.format(score_me_format, "player1") gives "player1 (me)".
     */
    public static String score_me_format = "%s (me)";

    public static String bike_armor = "amr";

    public static String bike_accel = "accel.";

    public static String bike_ctrl = "ctrl";

    /**
     * %d slot for the rank; String.format with 5 gives "...you need to reach rank 5!".
     */
    public static String upgrade_bike_limited_rank = "to upgrade this bike, you need to reach rank %d!";

    public static String combo = "combo";

    /**
     * Final compile-time constant, so readers in other classes get the text inlined at compile
     * time; the run of spaces is part of the value and is kept verbatim wherever it is shown.
     */
    public static final String firstpurchase_content = "receive a bonus package worth       100 for free";

    public static String firstpurchase_content2 = "remove all ads & unlock 3 revive chances";

    public static String go_premium = "go premium";

    public static String bike_racing_locked = "you need a bike to unlock this mode";

    public static String updating = "updating...";

    public static String mission_collect_item_6 = "go shoot their brains out!";

    public static String event_collect_zombie_brain = "brains party";

    public static String mission_killzombie_with_tnt_4 = "destroy mummy coffins";

    /**
     * %d slot: String.format(mission_killzombie_with_tnt4, 4) gives "target: destroy 4 mummy
     * coffins".
     */
    public static String mission_killzombie_with_tnt4 = "target: destroy %d mummy coffins";

    /**
     * The two \n characters break this description into three lines.
     */
    public static String mission_kill_zombie_tnt4_long_desc = "if the mummy's awaken then it's going\nto take a lot more than guns to send\nhim back to where he came from";

    public static String world_mission_kill_zombie_by_TNT4 = "the mummy";

    public static String mission_bike_racing = "it's time to drive for you life";

    public static String mission_bike_racing1 = "target: drive for you life";

    public static String mission_bike_racing_long_desc = "there's only one rule - drive through\nthe endless waves of zombies or have\nyour brain eaten";

    public static String new_record = "new record!";

    /**
     * %s is followed directly by the unit: "120" gives "best: 120m", with no space before the m.
     */
    public static String best_metre = "best: %sm";

    public static String best_record = "best: %s";

    public static String reset_cooldown_title = "reset cooldown?";

    public static String reset_cooldown_message = "reset the cooldown time you need";

    public static String quest_ride_bike_x_meter = "ride %s meter";

    public static String quest_ride_bike_x_km = "ride %s km";

    /**
     * Pack 0 has default text, unlike packs 1 to 6 declared at the top, which start null.
     */
    public static String IAPName_ID_CASH_PACK0 = "daily cash";

    public static String today_chances_2 = "chances %s";

    public static String pack_best_value = "best value";

    public static String unlocked_free_at = "be unlocked at";

    /**
     * Two \n-free asterisk markers and one \n produce a two-line note; the whole text, markers
     * included, is one value.
     */
    public static String reward_note = "***note: a hero/weapon you already own will turn into coins\nfor trainning/upgrading***";

    /**
     * Continues the numbered achievement names past AchievementName_23, and unlike 0 to 23 it
     * starts with text.
     */
    public static String AchievementName_24 = "ghost rider";

    public static String weekly_rewards = "weekly rewards";

    public static String event_complete_header = "event complete!";

    /**
     * Two %s slots filled in order, rank then score: arguments "3" and "1500" give "you ranked #3
     * & you scored 1500 points!".
     */
    public static String event_complete_message = "you ranked #%s & you scored %s points!";

    /**
     * First %s is the target number and second is the goal count: "2" and "5" give "target #2:
     * complete 5 daily goals".
     */
    public static String goal_complete = "target #%s: complete %s daily goals";

    public static String event_target_complete = "target #%s: %s";

    public static String leaderboard_no_score = "unbelievable! no one has entered this event. be the first one!";

    public static String leaderboard_no_server = "unable to load scores! please check your internet connection and try again.";

    /**
     * The leading and trailing double spaces and the \n are part of the value, so the two lines
     * keep that padding when the string is displayed.
     */
    public static String tutorial_bike_racing_1 = "  here you go, my favorite toy  \nfor crashing zombies";

    public static String tutorial_bike_racing_2 = "try the joystick to steer the\nbike up and down";

    public static String tutorial_bike_racing_3 = "wheelie to accelerate and smash\nzombie hordes";

    public static String tutorial_bike_racing_4 = "  easy, huh? well, now you drive  \nfor your life.";

    public static String tutorial_bike_racing_5 = "zombies are chasing. speed up or\nguide them into obstacles";

    public static String tutorial_bike_racing_6 = "a huge boss ahead. don't try to\nclash it.";

    /**
     * Loading tips 21 to 25 are short headings with defaults, unlike tips 1 to 20, which start
     * null.
     */
    public static String loading_tip_21 = "bike control";

    public static String loading_tip_22 = "chasing zombies";

    public static String loading_tip_23 = "accelerate to kill";

    public static String loading_tip_24 = "big boss";

    public static String IAPName_ID_CASH_PACK7 = "weekly cash";

    /**
     * The leading space lets this be appended directly to other text:
     * String.format(purchase_subcribe_form, 7) gives " (in 7 days)".
     */
    public static String purchase_subcribe_form = " (in %d days)";

    public static String purchase_subcribe_des = "x%s cash per day";

    public static String day_left = "days left: %s";

    public static String subcrible_claim = "today cash claimed. you received";

    public static String player = "player";

    public static String total_zombies_killed = "zombies killed";

    public static String best_zombies_killed = "best kill";

    public static String new_combo_in = "new combos in: %s";

    /**
     * The notf_ texts keep sentence case with capitals, while most other defaults in this class
     * are lower-case.
     */
    public static String notf_energy_full = "Energy's refilled! Go get 'em, Tiger!";

    public static String notf_new_day1 = "Today's rewards sent! Don't miss out!";

    public static String notf_new_day2 = "New goals started! Let's get to work!";

    public static String notf_new_day3 = "It's time for a happy-brains party!";

    public static String notf_new_day4 = "Hey! Zombies all seem to get starved!";

    public static String notf_event_end = "Event has ended. Go check if you won!";

    public static String ZombieName_ZOMBIE_MUMMY_ID = "mummy";

    public static String ZombieName_ZOMBIE_NURSE_ID = "nurse";

    public static String ZombieName_ZOMBIE_PLAYER_ID = "player";

    public static String option_notification = "local notification";

    public static String first_warning = "first warning!";

    /**
     * Two \n characters split the warning into three lines.
     */
    public static String warning_message = "your account was flagged for attempting to\nexploit the game. repeated offenses will lead to\na permanent ban.";

    public static String kill_to_unlock = "kill to unlock";

    public static String ride_to_unlock = "ride to unlock";

    /**
     * Generic fraction: "3" and "10" give "3/10"; fractionKm gives "3/10(km)" for the same
     * arguments.
     */
    public static String fractionFormat = "%s/%s";

    public static String fractionKm = "%s/%s(km)";

    /**
     * Puts the unit in parentheses, "250" giving "250(m)", while metreFormat_2 below gives "250m".
     */
    public static String metreFormat = "%s(m)";

    /**
     * The kill count goes before "kills": "40" gives "req. 40 kills"; required_ride puts the
     * number right before "km", as in "req. ride 5km".
     */
    public static String required_kill = "req. %s kills";

    public static String required_ride = "req. ride %skm";

    public static String version = "version:";

    public static String account_id = "account id:";

    public static String total_ride = "total ride";

    public static String best_ride = "best ride";

    public static String metreFormat_2 = "%sm";

    public static String world_mission_racing1 = "quick or dead";

    public static String IAPName_ID_ID_CASH_BIKE_NINJAS = "ninjas";

    public static String IAPName_ID_ID_CASH_BIKE_IRONHIDE = "ironhide";

    public static String IAPName_ID_ID_CASH_BIKE_FIERYBIKE = "fierybike";

    public static String IAPName_ID_ID_CASH_BIKE_BATBLADE = "batblade";

    /**
     * Each of these gamepad strings wraps only the key letter in a <color=...> ... </> pair; edits
     * should keep the opening tag, the letter and the closing tag together so the pair stays
     * balanced.
     */
    public static String gamepad_x_key = "<color=0x005cff>x</>: use an item";

    public static String gamepad_l1_key = "l1: next item";

    public static String gamepad_r1_key = "r1: previous item";

    public static String gamepad_y_key = "<color=0xffb000>y</>: switch weapon";

    public static String gamepad_b_key = "<color=0xff3c00>b</>: fire";

    public static String gamepad_a_key = "<color=0x1daa1d>a</>: melee";

    /**
     * The stick and back hints carry no color tags and are plain text.
     */
    public static String gamepad_stick_key = "stick: move";

    public static String gamepad_back_key = "back: pause";

    /**
     * The gamepad tutorial lines name one key each; they are single lines with no placeholders.
     */
    public static String gamepad_tut_joystick = "use joystick to move";

    public static String gamepad_tut_fire = "press b to fire";

    public static String gamepad_tut_melee = "press a to hit";

    public static String gamepad_tut_change_weapon = "press y to change gun";

    public static String gamepad_tut_use_item_medkit = "press x to use medkit";

    public static String gamepad_tut_use_item_ammo = "press x to use ammo";

    public static String gamepad_tut_auto_fire = "press and hold b to fire";

    public static String gamepad_press_x_to_continue = "press b to continue";

    public static String loading_tip_25 = "gamepad";

    /**
     * Rebuilds all five String[] fields from the current values of the single-string fields. Java
     * copies each element's reference when the array is created, so reassigning a source field
     * later does not change an existing array. Calling this method before the source fields are
     * assigned leaves nulls in the arrays, and calling it again replaces every array with a new
     * one.
     */
    public static void createResArrays() {
        // Thirteen entries in numeric order, 0 through 12.
        tutorial_text_part1 = new String[]{
                tutorial_text_part1_0,
                tutorial_text_part1_1,
                tutorial_text_part1_2,
                tutorial_text_part1_3,
                tutorial_text_part1_4,
                tutorial_text_part1_5,
                tutorial_text_part1_6,
                tutorial_text_part1_7,
                tutorial_text_part1_8,
                tutorial_text_part1_9,
                tutorial_text_part1_10,
                tutorial_text_part1_11,
                tutorial_text_part1_12
        };

        // Only two entries, _1_0 and _1_1; the other _1_ fields are placed into the second and
        // third arrays below instead.
        text_nicky_failed_quote_1 = new String[]{
                text_nicky_failed_quote_1_0,
                text_nicky_failed_quote_1_1
        };

        // Eight entries drawn from four quote groups; an entry's position here is its array index,
        // so reordering changes which quote each index returns.
        text_nicky_failed_quote_2 = new String[]{
                text_nicky_failed_quote_1_2,
                text_nicky_failed_quote_1_4,
                text_nicky_failed_quote_2_1,
                text_nicky_failed_quote_4_0,
                text_nicky_failed_quote_4_1,
                text_nicky_failed_quote_4_3,
                text_nicky_failed_quote_6_1,
                text_nicky_failed_quote_6_4
        };

        // Seven entries; the list is the second array's list without text_nicky_failed_quote_4_0,
        // so every later index is one lower than in that array.
        text_nicky_failed_quote_3 = new String[]{
                text_nicky_failed_quote_1_2,
                text_nicky_failed_quote_1_4,
                text_nicky_failed_quote_2_1,
                text_nicky_failed_quote_4_1,
                text_nicky_failed_quote_4_3,
                text_nicky_failed_quote_6_1,
                text_nicky_failed_quote_6_4
        };

        // Nine entries, 0 through 8; Java allows the trailing comma in an array initializer and it
        // adds no element.
        tutorial_text_part2 = new String[]{
                tutorial_text_part2_0,
                tutorial_text_part2_1,
                tutorial_text_part2_2,
                tutorial_text_part2_3,
                tutorial_text_part2_4,
                tutorial_text_part2_5,
                tutorial_text_part2_6,
                tutorial_text_part2_7,
                tutorial_text_part2_8,
        };
    }
}
