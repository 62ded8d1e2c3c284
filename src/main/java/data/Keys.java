/*
 * Gathers shared string constants: keys for passing or storing values, mostly named KEY_ or PREF_,
 * and action strings whose text begins with MVMaker. Being compile-time constants, their text is
 * inlined into any code that reads them, so changing a value needs that code rebuilt. Data saved
 * under the old text is not found by the new key.
 */
package data;

public class Keys {
    public static final String LIST_VIDEO = "list_video";//danh sach video
    /**
     * Its text differs from that of KEY_VIDEO_DURATION, which adds a key_ prefix, so the two
     * address different entries.
     */
    public static final String VIDEO_DURATION = "video_duration";
    public static final String KEY_TYPE_PLAY_VIDEO = "key_type_play_video";
    public static final String KEY_DRAFT_ID = "key_draft_id";
    public static final String PREF_SORT_BY = "pref_sort_by";
    public static final String PREF_SORT_ORDER = "pref_sort_order";
    public static final String KEY_SELECT_TYPE = "key_select_type";
    public static final String PREF_STOP_SERVICE = "pref_stop_service";
    public static final String PREF_OPEN_APP_COUNT = "pref_open_app_count";

    public static final String KEY_OPEN_HOME_FRAGMENT = "key_open_home_fragment";
    public static final String KEY_VIDEO_CREATED = "key_video_created";
    public static final String KEY_PHOTO_PATH = "key_photo_path";
    public static final String KEY_PHOTO_TITLE = "key_photo_title";
    public static final String IS_DELETE_DRAFT = "is_delete_draft";
    public static final String KEY_RANGE_TIME = "key_range_time";
    public static final String KEY_SAVE_STATE_TRIM_VIDEO = "key_save_state_trim_video";
    public static final String KEY_PATH_SAVE = "key_path_save";
    public static final String KEY_START_RANGE = "key_start_range";
    public static final String KEY_END_RANGE = "key_end_range";
    public static final String KEY_PREVIEW_IMAGE_PATH = "key_preview_image_path";
    public static final String KEY_EXPORT_COMPLETE = "key_export_complete";
    public static final String KEY_PREVIEW_FROM_DRAFT = "key_preview_from_draft";

    /**
     * Each action text joins the MVMaker prefix straight to its name with no separator.
     */
    public static final String ACTION_CHOOSE_FOLDER = "MVMakeraction_choose_folder";
    public static final String ACTION_CHOOSE_VIDEO = "MVMakeraction_choose_video";
    public static final String ACTION_SHOW_DIALOG_SAVE = "MVMakeraction_show_dialog_save";
    public static final String ACTION_CANCEL_CREATE_VIDEO = "MVMakeraction_cancel_create_video";
    /**
     * Though grouped with the actions, its text carries key_ after the prefix, not action_.
     */
    public static final String DRAFT_LIST_CHANGED = "MVMakerkey_draft_list_changed";
    public static final String ACTION_MUSIC_ADDED = "MVMakeraction_music_added";
    /**
     * Matching on these strings is case-sensitive, and this text keeps a capital F after the
     * prefix.
     */
    public static final String FINISH_CREATE = "MVMakerFinish_create";
    public static final String ACTION_CREATE_VIDEO_FAILED = "MVMakeraction_faild_create_video";
    public static final String ACTION_NOT_ENOUGH_SPACE_STORAGE = "MVMakeraction_not_enough_space_storage";
    public static final String ACTION_CREATE_IMAGE_FAILED = "MVMakeraction_create_image_failed_v2";
    public static final String ACTION_CHANGE_THEME = "MVMakeraction_change_theme";

    public static final String FAILED_STOP_SERVICE = "MVMakerfail_stop_service";

    public static final String KEY_CURRENT_THEME = "key_current_theme";
    public static final String KEY_MUSIC_TYPE = "key_music_type";

    public static final String KEY_FRAME = "key_frame";
    public static final String KEY_VIDEO_PATH = "key_video_path";
    public static final String KEY_PHOTO_LIST_SIZE = "key_photo_list_size";
    public static final String KEY_FROM_PREVIEW = "key_from_preview";
    public static final String KEY_LIST_IMAGE_SELECTED = "key_list_image_selected";
    public static final String KEY_POSITION_ADD_IMAGE = "key_position_add_image";
    /**
     * PATH_SAVE_FILE and KEY_PATH_SAVE hold different text, so a value stored under one is not
     * read under the other.
     */
    public static final String PATH_SAVE_FILE = "path_save_file";
    public static final String LOCAL_SAVE_FILE = "local_save_file";
    public static final String KEY_VIDEO_TITLE = "key_video_title";
    public static final String KEY_VIDEO_DURATION = "key_video_duration";
    public static final String KEY_MODEL = "key_model";
    public static final String DATA_CHOOSE_FILE = "data_choose_file";


}
