/*
 * Lists each tracked analytics event as an enum constant that pairs a snake_case event string with
 * the array of AnalyticsService backends it targets. Most constants reuse
 * AnalyticsService.allWithOutAppsFlyer (Repro, Fabric, Firebase). A few name Fabric and Firebase
 * directly, and the game page load sends to AnalyticsService.default plus APPS_FYLER. Callers fire
 * an event by calling track on a constant, optionally with a parameter map. track passes the
 * constant and map to AnalyticsTracker.trackEvent, which does the sending, so the string and
 * service list reach it through the constant itself.
 */
package com.evvorio.android.smooz_app.integration.analytics

/**
 * eventName is the string that identifies the event and services is its backend list. Both are
 * read-only references, but the array contents can still be written.
 */
enum class AnalyticsEvent constructor(
		val eventName: String,
		val services: Array<AnalyticsService>) {

	//ぺージの読み込み（テレメトリ系）
	PAGE_LOADED("page_loaded", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	//初回の検索（検索ルートを，テレメトリ系）
	FIRST_SEARCHED("first_searched", AnalyticsService.allWithOutAppsFlyer),

	//検索した（テレメトリ系）
	SEARCHED("searched", AnalyticsService.allWithOutAppsFlyer),

	//グラブルをロードした（テレメトリ系）
	PAGE_LOADED_GRANBLUE_FANTASY("page_loaded_granblue_fantasy", AnalyticsService.allWithOutAppsFlyer),

	//新しいタブを開いた（テレメトリ系）
	FIRST_LONG_PRESS_FOR_NEW_TAB("first_long_press_for_new_tab", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * Every constant built with AnalyticsService.allWithOutAppsFlyer holds the same array object,
	 * so writing into one constant's services array changes every one of them.
	 */
	COACH_MARK1_SEARCH_FINISHED("coach_mark1_search_finished", AnalyticsService.allWithOutAppsFlyer),
	COACH_MARK2_LONG_TAP_FINISHED("coach_mark2_long_tap_finished", AnalyticsService.allWithOutAppsFlyer),
	COACH_MARK3_SWIPE_TAB_FINISHED("coach_mark3_swipe_tab_finished", AnalyticsService.allWithOutAppsFlyer),
	COACH_MARK4_CLOSE_TAB_FINISHED("coach_mark4_close_tab_finished", AnalyticsService.allWithOutAppsFlyer),
	COACH_MARK5_OPEN_NEW_SEARCH_TAB_FINISHED("coach_mark5_open_new_search_tab_finished", AnalyticsService.allWithOutAppsFlyer),
	/**
	 * Coach-mark steps carry their number in both the constant and the string, from 1 to 6. A new
	 * step needs a new number in both places.
	 */
	COACH_MARK6_BASIC_FUNCTIONS_FINISHED("coach_mark6_basic_functions_finished", AnalyticsService.allWithOutAppsFlyer),

	//進むを押した（テレメトリ系）
	GO_FORWARD("go_forward", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	//戻るを押した（テレメトリ系）
	GO_BACK("go_back", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	//初めてタブを閉じた（テレメトリ系）
	FIRST_CLOSE_TAB_BY_FLING("first_close_tab_by_fling", AnalyticsService.allWithOutAppsFlyer),

	//タブを閉じた（テレメトリ系）
	CLOSE_TAB_BY_FLING("close_tab_by_fling", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	//検索ボタンを押しってタブを開いた（テレメトリ系）
	OPEN_NEW_TAB_BY_SEARCH_BUTTON("open_new_tab_by_search_button", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * Sent to Fabric and Firebase only, leaving out the Repro target that the neighbouring events
	 * include.
	 */
	SEARCHVIEW_IMP("searchview_imp", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	//タブをスワイプして移動した（テレメトリ系）
	FIRST_SWIPE_TABS("first_swipe_tabs", AnalyticsService.allWithOutAppsFlyer),

	//タブをスワイプして移動した（テレメトリ系）
	SWIPE_TABS("swipe_tabs", AnalyticsService.allWithOutAppsFlyer),

	//はじめて起動した（初回起動，テレメトリ系）
	FIRST_LAUNCH("first_launch", AnalyticsService.allWithOutAppsFlyer),

	//更新情報を読んだ（テレメトリ系）
	CHANGELOG_SUPPORT("changelog_support", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * The walkthrough screens are reported one event per screen, 1 to 5, and WALKTHROUGH_FINISHED
	 * marks completion separately.
	 */
	NEW_WALKTHROUGH1("new_walkthrough1", AnalyticsService.allWithOutAppsFlyer),
	NEW_WALKTHROUGH2("new_walkthrough2", AnalyticsService.allWithOutAppsFlyer),
	NEW_WALKTHROUGH3("new_walkthrough3", AnalyticsService.allWithOutAppsFlyer),
	NEW_WALKTHROUGH4("new_walkthrough4", AnalyticsService.allWithOutAppsFlyer),
	NEW_WALKTHROUGH5("new_walkthrough5", AnalyticsService.allWithOutAppsFlyer),
	WALKTHROUGH_FINISHED("walkthrough_finished", AnalyticsService.allWithOutAppsFlyer),

	//履歴を削除した
	DELETE_HISTORY("delete_history", AnalyticsService.allWithOutAppsFlyer),

	//長押しでタブを開いた（テレメトリ系）
	LONG_PRESS_FOR_NEW_TAB("long_press_for_new_tab", AnalyticsService.allWithOutAppsFlyer),

	//新しいタブボタンを押してタブを開いた（テレメトリ系）
	OPEN_NEW_TAB_BY_NEW_TAB_BUTTON("open_new_tab_by_new_tab_button", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	//＋ボタンを押してタブを開いた（テレメトリ系）
	OPEN_NEW_TAB_BY_PLUS_BUTTON("open_new_tab_by_plus_button", AnalyticsService.allWithOutAppsFlyer),

	//タブマネージャーでタブを閉じた（テレメトリ系）
	TAB_MANAGER_CLOSE_TAB("tab_manager_close_tab", AnalyticsService.allWithOutAppsFlyer),

	//タブマネージャーでタブ順序を入れ替えた（テレメトリ系）
	TAB_MANAGER_REARRANGED_TAB("tab_manager_rearranged_tab", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * Closing all tabs from the tab manager is its own event, distinct from TAB_MANAGER_CLOSE_TAB
	 * for a single tab.
	 */
	TAB_MANAGER_CLOSE_ALL("tab_manager_close_all", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * Like SEARCHVIEW_IMP, this one goes to Fabric and Firebase only, without Repro.
	 */
	MENU_SORTED("menu_sorted", arrayOf(AnalyticsService.FABRIC, AnalyticsService.FIREBASE)),

	/**
	 * The feedback events split the request into general, review and feedback variants, plus an
	 * accepted event for the review request.
	 */
	FEEDBACK_REQUEST("feedback_request", AnalyticsService.allWithOutAppsFlyer),

	FEEDBACK_REVIEW_REQUEST("feedback_review_request", AnalyticsService.allWithOutAppsFlyer),

	FEEDBACK_FEEDBACK_REQUEST("feedback_feedback_request", AnalyticsService.allWithOutAppsFlyer),

	FEEDBACK_REVIEW_REQUEST_ACCEPTED("feedback_review_request_accepted", AnalyticsService.allWithOutAppsFlyer),

	//タブを上にスワイプで閉じるを押した
	TIPS_SWIPE_UP_TO_CLOSE_TAB("tips_swipe_up_to_close_tab", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * This is a private-mode counterpart of FEEDBACK_REVIEW_REQUEST_ACCEPTED with its own string,
	 * so the two are counted apart.
	 */
	PRIVATE_MODE_FEEDBACK_REVIEW_REQUEST_ACCEPTED("private_mode_feedback_review_request_accepted", AnalyticsService.allWithOutAppsFlyer),

	//プライベートモードのチップ
	TIPS_PRIVATE_MODE("tips_private_mode", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * ADBLOCK and DATA_SAVING report each direction as a separate event, while IMAGES_ENABLED has
	 * no disabled counterpart in this list.
	 */
	IMAGES_ENABLED("images_enabled", AnalyticsService.allWithOutAppsFlyer),
	ADBLOCK_ENABLED("adblock_enabled", AnalyticsService.allWithOutAppsFlyer),
	ADBLOCK_DISABLED("adblock_disabled", AnalyticsService.allWithOutAppsFlyer),
	SETTINGS("settings", AnalyticsService.allWithOutAppsFlyer),

	MENU_OPEN_SETTING("menu_open_setting", AnalyticsService.allWithOutAppsFlyer),

	BOOKMARKED("bookmarked", AnalyticsService.allWithOutAppsFlyer),

	MENU_MENU("menu_menu", AnalyticsService.allWithOutAppsFlyer),

	//ウォークスルー：利用規約を読んだ
	WALKTHROUGH_CHECK_TERMS("walkthrough_check_terms", AnalyticsService.allWithOutAppsFlyer),

	//ウォークスルー：プライバシーポリシーを読んだ
	WALKTHROUGH_CHECK_PRIVACY_POLICY("walkthrough_check_privacy_policy", AnalyticsService.allWithOutAppsFlyer),

	//タブマネージャー：閉じたタブを復元した
	TAB_MANAGER_RESTORE_CLOSED_TAB("tab_manager_restore_closed_tab", AnalyticsService.allWithOutAppsFlyer),

	//タブマネージャー：閉じたタブをさらに閉じた
	TAB_MANAGER_CLOSE_CLOSED_TAB("tab_manager_close_closed_tab", AnalyticsService.allWithOutAppsFlyer),

	//ジェスチャーチップ：ジェスチャー設定を開いた
	GESTURE_TIP_OPEN_GESTURES("gesture_tip_open_gestures", AnalyticsService.allWithOutAppsFlyer),

	//クイックアクセスのアマゾンのチップ
	TIPS_QUICK_ACCESS_AMAZON("tips_quick_access_amazon", AnalyticsService.allWithOutAppsFlyer),

	//ヒストリーからページを開いた
	LOAD_PAGE_FROM_HISTORY("load_page_from_history", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * This pairs with LOAD_PAGE_FROM_HISTORY above, so the two page-opening sources are counted
	 * under different strings.
	 */
	LOAD_PAGE_FROM_BOOKMARK("load_page_from_bookmark", AnalyticsService.allWithOutAppsFlyer),

	DATA_SAVING_ENABLED("data_saving_enabled", AnalyticsService.allWithOutAppsFlyer),
	DATA_SAVING_DISABLED("data_saving_disabled", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * Each MENU_ constant's string is its own name in lowercase, such as menu_share. Every one of
	 * them goes to allWithOutAppsFlyer.
	 */
	MENU_CLOSE("menu_close", AnalyticsService.allWithOutAppsFlyer),
	MENU_HISTORY_AND_BOOKMARKS("menu_history_and_bookmarks", AnalyticsService.allWithOutAppsFlyer),
	MENU_SHARE("menu_share", AnalyticsService.allWithOutAppsFlyer),
	MENU_REQUEST_DESKTOP_SITE("menu_request_desktop_site", AnalyticsService.allWithOutAppsFlyer),
	MENU_PRIVATE_MODE("menu_private_mode", AnalyticsService.allWithOutAppsFlyer),
	MENU_FIND_IN_PAGE("menu_find_in_page", AnalyticsService.allWithOutAppsFlyer),
	MENU_RELOAD("menu_reload", AnalyticsService.allWithOutAppsFlyer),
	MENU_COMMENTS("menu_comments", AnalyticsService.allWithOutAppsFlyer),
	MENU_TAB_MANAGER("menu_tab_manager", AnalyticsService.allWithOutAppsFlyer),
	MENU_ADD_TO_HOME_SCREEN("menu_add_to_home_screen", AnalyticsService.allWithOutAppsFlyer),
	MENU_TRANSLATE_PAGE("menu_translate_page", AnalyticsService.allWithOutAppsFlyer),
	MENU_DOWNLOAD_MANAGER("menu_download_manager", AnalyticsService.allWithOutAppsFlyer),
	MENU_PIN_OR_UNPIN_TAB("menu_pin_or_unpin_tab", AnalyticsService.allWithOutAppsFlyer),

	/**
	 * QUICK_ACCESS and MENU_QUICK_ACCESS are sent under separate strings, keeping direct use apart
	 * from the menu entry.
	 */
	QUICK_ACCESS("quick_access", AnalyticsService.allWithOutAppsFlyer),
	MENU_QUICK_ACCESS("menu_quick_access", AnalyticsService.allWithOutAppsFlyer),

	//タブのピンのチップ
	TIPS_PIN_TAB("tips_pin_tab", AnalyticsService.allWithOutAppsFlyer),

	SETTINGS_SCROLL("settings_scroll", AnalyticsService.allWithOutAppsFlyer),

	SETTINGS_DELETE_DATA("settings_delete_data", AnalyticsService.allWithOutAppsFlyer),

	//ぺージの読み込み（ゲームカテゴリ：テレメトリ系）
	PAGE_LOADED_GAME("page_loaded_game", AnalyticsService.default + AnalyticsService.APPS_FYLER),

	/**
	 * These strings begin with setting_ rather than the settings_ used by SETTINGS_SCROLL, so a
	 * query on one prefix will not match both.
	 */
	SETTINGS_SCROLL_TAB_BAR("setting_scroll_tab_bar", AnalyticsService.allWithOutAppsFlyer),
	SETTINGS_SCROLL_ADDRESS_BAR("setting_scroll_address_bar", AnalyticsService.allWithOutAppsFlyer),
	SETTINGS_SCROLL_TOOL_BAR("setting_scroll_tool_bar", AnalyticsService.allWithOutAppsFlyer),

	//ポイント
	SMOOZ_POINT_DASHBOARD_SHOWN("smooz_point_dashboard_shown", AnalyticsService.allWithOutAppsFlyer),
	SMOOZ_POINT_EXCHANGED("smooz_point_exchanged", AnalyticsService.allWithOutAppsFlyer),
	SHOPPING_SITE_TAPPED("shopping_site_tapped", AnalyticsService.allWithOutAppsFlyer),
	/**
	 * The semicolon ends the constant list, and Kotlin requires it before the track member that
	 * follows.
	 */
	;

	/**
	 * The map defaults to null, so a plain PAGE_LOADED.track() sends no parameters. Its values are
	 * typed Any, which lets callers pass a map of strings or mixed types.
	 */
	fun track(map: Map<String, Any>? = null) {
		AnalyticsTracker.trackEvent(this, map)
	}
}
