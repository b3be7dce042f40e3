/*
 * Table of int ids, one per string name, split into two kinds of field. Some are compile-time
 * constants set where they are declared. The rest are blank finals set once in the static block.
 * Values from both kinds interleave into shared runs that climb by one in declaration order, so a
 * new id has to be placed by its number and not only by its kind.
 */
package support.core;

/**
 * Holds string resource ids; some are assigned in the static initializer.
 */
public final class ResourceIds {
    /**
     * Starts the abc_ run, which climbs by one per field down to abc_toolbar_collapse_description
     * at 2131820582, that is 2131820544 plus 38 across 39 fields.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_font_family_body_1_material = 2131820552;
    public static final int abc_font_family_body_2_material = 2131820553;
    public static final int abc_font_family_button_material = 2131820554;
    public static final int abc_font_family_caption_material = 2131820555;
    public static final int abc_font_family_display_1_material = 2131820556;
    public static final int abc_font_family_display_2_material = 2131820557;
    public static final int abc_font_family_display_3_material = 2131820558;
    public static final int abc_font_family_display_4_material = 2131820559;
    public static final int abc_font_family_headline_material = 2131820560;
    public static final int abc_font_family_menu_material = 2131820561;
    public static final int abc_font_family_subhead_material = 2131820562;
    public static final int abc_font_family_title_material = 2131820563;
    public static final int abc_menu_alt_shortcut_label = 2131820564;
    public static final int abc_menu_ctrl_shortcut_label = 2131820565;
    public static final int abc_menu_delete_shortcut_label = 2131820566;
    public static final int abc_menu_enter_shortcut_label = 2131820567;
    public static final int abc_menu_function_shortcut_label = 2131820568;
    public static final int abc_menu_meta_shortcut_label = 2131820569;
    public static final int abc_menu_shift_shortcut_label = 2131820570;
    public static final int abc_menu_space_shortcut_label = 2131820571;
    public static final int abc_menu_sym_shortcut_label = 2131820572;
    public static final int abc_prepend_shortcut_label = 2131820573;
    public static final int abc_search_hint = 2131820574;
    public static final int abc_searchview_description_clear = 2131820575;
    public static final int abc_searchview_description_query = 2131820576;
    public static final int abc_searchview_description_search = 2131820577;
    public static final int abc_searchview_description_submit = 2131820578;
    public static final int abc_searchview_description_voice = 2131820579;
    public static final int abc_shareactionprovider_share_with = 2131820580;
    public static final int abc_shareactionprovider_share_with_application = 2131820581;
    public static final int abc_toolbar_collapse_description = 2131820582;
    /**
     * From here the inline ids stop climbing by one: this value is 23 above the last abc_ id,
     * 2131820582.
     */
    public static final int appbar_scrolling_view_behavior = 2131820605;
    public static final int bottom_sheet_behavior = 2131820617;
    public static final int character_counter_content_description = 2131820625;
    public static final int character_counter_pattern = 2131820626;
    public static final int fab_transformation_scrim_behavior = 2131820754;
    public static final int fab_transformation_sheet_behavior = 2131820755;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820788;
    /**
     * Blank final with no initializer here. Java requires the static block to assign it exactly
     * once, and because it is not a constant expression it cannot be used as a switch case label.
     */
    public static final int hs__agent_message_voice_over;
    public static final int hs__agent_message_with_name_voice_over;
    /**
     * Inline, yet part of the same sequence as the static-block ids:
     * hs__agent_message_with_name_voice_over gets 2131820797 there and this field is 2131820798.
     */
    public static final int hs__app_review_button = 2131820798;
    public static final int hs__attach_screenshot_btn = 2131820799;
    public static final int hs__attachment_downloaded__voice_over;
    public static final int hs__attachment_downloading_voice_over;
    public static final int hs__attachment_not_downloaded_voice_over;
    public static final int hs__authentication_failed = 2131820803;
    public static final int hs__ca_msg = 2131820804;
    public static final int hs__change_btn = 2131820805;
    /**
     * hs__chat_hint and hs__confirmation_footer_msg receive 2131820806 and 2131820807 in the
     * static block. These fill the gap between inline hs__change_btn (2131820805) and
     * hs__confirmation_msg (2131820808).
     */
    public static final int hs__chat_hint;
    public static final int hs__confirmation_footer_msg;
    public static final int hs__confirmation_msg = 2131820808;
    public static final int hs__connecting;
    public static final int hs__contact_us_btn;
    public static final int hs__conversation_detail_error;
    public static final int hs__conversation_end_msg;
    public static final int hs__conversation_header;
    public static final int hs__conversation_issue_id_header;
    public static final int hs__conversation_publish_id_voice_over;
    public static final int hs__conversation_redacted_status;
    public static final int hs__conversation_redacted_status_multiple;
    public static final int hs__conversation_rejected_status;
    public static final int hs__conversation_started_message;
    public static final int hs__conversations_divider_voice_over;
    public static final int hs__copied_to_clipboard;
    public static final int hs__copy;
    /**
     * 2131820823 sits between static-block hs__copy (2131820822) and
     * hs__could_not_open_attachment_msg (2131820824).
     */
    public static final int hs__copy_to_clipboard_tooltip = 2131820823;
    public static final int hs__could_not_open_attachment_msg;
    public static final int hs__could_not_reach_support_msg;
    public static final int hs__cr_msg;
    public static final int hs__csat_additonal_feedback_message = 2131820827;
    public static final int hs__csat_dislike_message;
    public static final int hs__csat_disliked_rating_message;
    public static final int hs__csat_like_message;
    public static final int hs__csat_liked_rating_message;
    /**
     * As a constant expression this field can serve as a case label. The blank final
     * hs__csat_ok_rating_message on the next line cannot.
     */
    public static final int hs__csat_message = 2131820832;
    public static final int hs__csat_ok_rating_message;
    public static final int hs__csat_option_message = 2131820834;
    public static final int hs__csat_ratingbar = 2131820835;
    public static final int hs__csat_submit_toast;
    public static final int hs__data_not_found_msg;
    public static final int hs__date_input_validation_error;
    public static final int hs__default_notification_channel_desc;
    public static final int hs__default_notification_channel_name;
    /**
     * Inline value 2131820841 sits right below hs__description_invalid_length_error, which the
     * static block sets to 2131820842.
     */
    public static final int hs__default_notification_content_title = 2131820841;
    public static final int hs__description_invalid_length_error;
    public static final int hs__done_btn = 2131820843;
    public static final int hs__email_hint = 2131820844;
    public static final int hs__email_input_validation_error;
    public static final int hs__email_required_hint;
    public static final int hs__faq_fetching_fail_message = 2131820847;
    public static final int hs__faqs_search_footer = 2131820848;
    public static final int hs__feedback_button;
    public static final int hs__fetching_faqs_message = 2131820850;
    public static final int hs__file_not_found_msg;
    public static final int hs__help_header;
    public static final int hs__image_downloaded_voice_over;
    public static final int hs__image_downloading_voice_over;
    public static final int hs__image_not_downloaded_voice_over;
    public static final int hs__invalid_description_error;
    public static final int hs__invalid_email_error;
    public static final int hs__invalid_faq_publish_id_error;
    public static final int hs__invalid_section_publish_id_error;
    public static final int hs__issue_archival_message;
    public static final int hs__jump_button_voice_over;
    public static final int hs__jump_button_with_new_message_voice_over;
    public static final int hs__landscape_date_input_validation_error;
    public static final int hs__landscape_email_input_validation_error;
    public static final int hs__landscape_input_validation_dialog_title;
    public static final int hs__landscape_number_input_validation_error;
    public static final int hs__mark_no;
    public static final int hs__mark_yes;
    public static final int hs__mark_yes_no_question;
    /**
     * These three inline ids run from 2131820870 to 2131820872, directly after
     * hs__mark_yes_no_question's static-block value 2131820869.
     */
    public static final int hs__message_not_sent = 2131820870;
    public static final int hs__messages_loading_error_text = 2131820871;
    public static final int hs__messages_loading_text = 2131820872;
    public static final int hs__network_error_msg;
    public static final int hs__network_error_pre_issue_creation;
    public static final int hs__network_reconnecting_error;
    public static final int hs__network_unavailable_msg;
    public static final int hs__new_conversation_btn = 2131820877;
    public static final int hs__new_conversation_footer_generic_reason;
    public static final int hs__new_conversation_header;
    public static final int hs__new_conversation_hint = 2131820880;
    public static final int hs__no_internet_error;
    /**
     * A class that reads an inline constant like this one gets the value copied in when it is
     * compiled, so changing it here only reaches that class once it is recompiled. Blank finals
     * are read from this class at run time.
     */
    public static final int hs__no_internet_error_mgs = 2131820882;
    public static final int hs__no_search_results_message;
    public static final int hs__number_input_validation_error;
    public static final int hs__permission_denied_message;
    public static final int hs__permission_denied_snackbar_action;
    public static final int hs__permission_not_granted;
    public static final int hs__permission_rationale_snackbar_action_label;
    /**
     * hs__picker_clear_query_voice_over and hs__picker_no_results take 2131820889 and 2131820890.
     * The next two picker fields follow at 2131820891 and 2131820892 from the static block.
     */
    public static final int hs__picker_clear_query_voice_over = 2131820889;
    public static final int hs__picker_no_results = 2131820890;
    public static final int hs__picker_option_list_item_voice_over;
    public static final int hs__picker_options_expand_header_voice_over;
    public static final int hs__picker_options_list_collapse_btn_voice_over = 2131820893;
    public static final int hs__picker_search_edit_back_btn_voice_over = 2131820894;
    public static final int hs__picker_search_hint = 2131820895;
    public static final int hs__picker_search_icon_voice_over = 2131820896;
    public static final int hs__question_header;
    public static final int hs__question_helpful_message;
    public static final int hs__question_unhelpful_message;
    public static final int hs__rate_button;
    public static final int hs__remove_screenshot_btn = 2131820901;
    public static final int hs__retry_button_voice_over = 2131820902;
    public static final int hs__retry_faq_fetching_button = 2131820903;
    public static final int hs__review_close_button;
    public static final int hs__review_message;
    public static final int hs__review_request_message;
    public static final int hs__review_title;
    public static final int hs__screenshot_add;
    public static final int hs__screenshot_cloud_attach_error;
    public static final int hs__screenshot_limit_error;
    public static final int hs__screenshot_remove;
    public static final int hs__screenshot_upload_error_msg;
    public static final int hs__search_footer;
    /**
     * hs__search_hint and hs__search_result_message are 2131820914 and 2131820915, between
     * static-block hs__search_footer (2131820913) and hs__search_result_title (2131820916).
     */
    public static final int hs__search_hint = 2131820914;
    public static final int hs__search_result_message = 2131820915;
    public static final int hs__search_result_title;
    public static final int hs__search_title = 2131820917;
    public static final int hs__select_a_question_message = 2131820918;
    public static final int hs__send_anyway;
    public static final int hs__send_msg_btn;
    public static final int hs__sending_fail_msg;
    public static final int hs__sending_msg;
    public static final int hs__ssl_handshake_error;
    public static final int hs__ssl_peer_unverified_error;
    public static final int hs__starting_download;
    public static final int hs__submit_conversation_btn = 2131820926;
    public static final int hs__tap_to_retry;
    public static final int hs__try_again_msg = 2131820928;
    public static final int hs__user_failed_message_voice_over;
    public static final int hs__user_sending_message_voice_over;
    public static final int hs__user_sent_message_voice_over;
    /**
     * Together with hs__username_hint (2131820934), this brackets static-block
     * hs__username_blank_error at 2131820933. The hs__ run ends at 2131820934, which is 2131820796
     * plus 138 across 139 fields.
     */
    public static final int hs__user_setup_retry_description = 2131820932;
    public static final int hs__username_blank_error;
    public static final int hs__username_hint = 2131820934;
    /**
     * The trailing ids are all inline again and mostly not consecutive. The exception is
     * password_toggle_content_description through path_password_strike_through, which run from
     * 2131821013 to 2131821017.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131820996;
    public static final int password_toggle_content_description = 2131821013;
    public static final int path_password_eye = 2131821014;
    public static final int path_password_eye_mask_strike_through = 2131821015;
    public static final int path_password_eye_mask_visible = 2131821016;
    public static final int path_password_strike_through = 2131821017;
    public static final int search_menu_title = 2131821076;
    public static final int status_bar_notification_info_overflow = 2131821131;

    static {
        // Runs once, when the class is first initialized. Each blank final must be assigned
        // exactly once here, so dropping or repeating a line fails to compile. No assignment reads
        // another field, so their order does not matter.
        hs__agent_message_voice_over = 2131820796;
        hs__agent_message_with_name_voice_over = 2131820797;
        hs__attachment_downloaded__voice_over = 2131820800;
        hs__attachment_downloading_voice_over = 2131820801;
        hs__attachment_not_downloaded_voice_over = 2131820802;
        hs__chat_hint = 2131820806;
        hs__confirmation_footer_msg = 2131820807;
        hs__connecting = 2131820809;
        hs__contact_us_btn = 2131820810;
        hs__conversation_detail_error = 2131820811;
        hs__conversation_end_msg = 2131820812;
        hs__conversation_header = 2131820813;
        hs__conversation_issue_id_header = 2131820814;
        hs__conversation_publish_id_voice_over = 2131820815;
        hs__conversation_redacted_status = 2131820816;
        hs__conversation_redacted_status_multiple = 2131820817;
        hs__conversation_rejected_status = 2131820818;
        hs__conversation_started_message = 2131820819;
        hs__conversations_divider_voice_over = 2131820820;
        hs__copied_to_clipboard = 2131820821;
        hs__copy = 2131820822;
        hs__could_not_open_attachment_msg = 2131820824;
        hs__could_not_reach_support_msg = 2131820825;
        hs__cr_msg = 2131820826;
        hs__csat_dislike_message = 2131820828;
        hs__csat_disliked_rating_message = 2131820829;
        hs__csat_like_message = 2131820830;
        hs__csat_liked_rating_message = 2131820831;
        hs__csat_ok_rating_message = 2131820833;
        hs__csat_submit_toast = 2131820836;
        hs__data_not_found_msg = 2131820837;
        hs__date_input_validation_error = 2131820838;
        hs__default_notification_channel_desc = 2131820839;
        hs__default_notification_channel_name = 2131820840;
        // 2131820842 fills the slot between inline hs__default_notification_content_title
        // (2131820841) and hs__done_btn (2131820843).
        hs__description_invalid_length_error = 2131820842;
        hs__email_input_validation_error = 2131820845;
        hs__email_required_hint = 2131820846;
        hs__feedback_button = 2131820849;
        hs__file_not_found_msg = 2131820851;
        hs__help_header = 2131820852;
        hs__image_downloaded_voice_over = 2131820853;
        hs__image_downloading_voice_over = 2131820854;
        hs__image_not_downloaded_voice_over = 2131820855;
        hs__invalid_description_error = 2131820856;
        hs__invalid_email_error = 2131820857;
        hs__invalid_faq_publish_id_error = 2131820858;
        hs__invalid_section_publish_id_error = 2131820859;
        hs__issue_archival_message = 2131820860;
        hs__jump_button_voice_over = 2131820861;
        hs__jump_button_with_new_message_voice_over = 2131820862;
        hs__landscape_date_input_validation_error = 2131820863;
        hs__landscape_email_input_validation_error = 2131820864;
        hs__landscape_input_validation_dialog_title = 2131820865;
        hs__landscape_number_input_validation_error = 2131820866;
        hs__mark_no = 2131820867;
        hs__mark_yes = 2131820868;
        hs__mark_yes_no_question = 2131820869;
        // hs__network_error_msg through hs__network_unavailable_msg take 2131820873 to 2131820876.
        // They follow inline hs__messages_loading_text (2131820872) and precede inline
        // hs__new_conversation_btn (2131820877).
        hs__network_error_msg = 2131820873;
        hs__network_error_pre_issue_creation = 2131820874;
        hs__network_reconnecting_error = 2131820875;
        hs__network_unavailable_msg = 2131820876;
        hs__new_conversation_footer_generic_reason = 2131820878;
        hs__new_conversation_header = 2131820879;
        hs__no_internet_error = 2131820881;
        hs__no_search_results_message = 2131820883;
        hs__number_input_validation_error = 2131820884;
        hs__permission_denied_message = 2131820885;
        hs__permission_denied_snackbar_action = 2131820886;
        hs__permission_not_granted = 2131820887;
        hs__permission_rationale_snackbar_action_label = 2131820888;
        hs__picker_option_list_item_voice_over = 2131820891;
        hs__picker_options_expand_header_voice_over = 2131820892;
        hs__question_header = 2131820897;
        hs__question_helpful_message = 2131820898;
        hs__question_unhelpful_message = 2131820899;
        hs__rate_button = 2131820900;
        hs__review_close_button = 2131820904;
        hs__review_message = 2131820905;
        hs__review_request_message = 2131820906;
        hs__review_title = 2131820907;
        hs__screenshot_add = 2131820908;
        hs__screenshot_cloud_attach_error = 2131820909;
        hs__screenshot_limit_error = 2131820910;
        hs__screenshot_remove = 2131820911;
        hs__screenshot_upload_error_msg = 2131820912;
        hs__search_footer = 2131820913;
        hs__search_result_title = 2131820916;
        hs__send_anyway = 2131820919;
        hs__send_msg_btn = 2131820920;
        hs__sending_fail_msg = 2131820921;
        hs__sending_msg = 2131820922;
        hs__ssl_handshake_error = 2131820923;
        hs__ssl_peer_unverified_error = 2131820924;
        hs__starting_download = 2131820925;
        hs__tap_to_retry = 2131820927;
        hs__user_failed_message_voice_over = 2131820929;
        hs__user_sending_message_voice_over = 2131820930;
        hs__user_sent_message_voice_over = 2131820931;
        // Last of the blank-final assignments. A field added to the declaration list without an
        // initializer needs its own line in this block.
        hs__username_blank_error = 2131820933;
    }
}
