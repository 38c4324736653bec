/*
 * Defines and manages the local SQLite schema for one event's data on Android, with one database
 * file per event id, named like event42.db. The helper holds a CREATE and a DROP statement for
 * each of 58 tables. onCreate runs every CREATE when the file is new; onUpgrade runs every DROP
 * and then onCreate when the stored schema version is below DATABASE_VERSION, so a version bump
 * erases all cached rows. Callers either share the process-wide helper from getInstance, whose
 * file name comes from the saved event id at first use, or build a helper for an explicit id.
 * Neither constructor opens the file: the create or upgrade callback runs on the first
 * getReadableDatabase or getWritableDatabase call.
 */
package com.norralix.bigconf.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norralix.bigconf.api.PreferencesNorralix;

/**
 * Extends the platform helper so that SQLiteOpenHelper handles file creation and versioning. It
 * compares DATABASE_VERSION with the version stored in the file and calls onCreate or onUpgrade.
 * Every statement string below is an instance field except CREATE_TABLE_BLANK_PAGE, which is
 * public and static and so can be read without a helper object.
 */
public class EventDatabase extends SQLiteOpenHelper {

    /**
     * Version passed to the superclass by both constructors. A file stored with a lower version
     * triggers onUpgrade, which deletes every table. A file stored with a higher version reaches
     * SQLiteOpenHelper's default onDowngrade, which throws because this class does not override
     * it. Any change to an existing table needs a bump here, since onCreate never runs on a file
     * that already has a version.
     */
    public static final int DATABASE_VERSION = 100;

    /**
     * Returns the one shared helper and builds it on the first call. Being synchronized, two
     * threads calling at once cannot build two helpers. The file name is fixed in the constructor,
     * so the shared helper stays bound to the event id saved when it was first built. For example,
     * if the saved id is 7 on the first call, every later call returns the helper for event7.db,
     * even after the saved id changes.
     */
    public static synchronized EventDatabase getInstance(Context ctx) {
        // Nothing in this class resets mInstance, so this branch runs once per process unless the
        // public field is cleared from elsewhere.
        if (mInstance == null) {
            // The application context is passed because this helper lives for the whole process,
            // so holding a shorter-lived context such as an Activity would keep it in memory.
            mInstance = new EventDatabase(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private static final String DATABASE_NAME = "multievent.db";
    /**
     * Shared helper returned by getInstance and written only inside that synchronized method. A
     * direct read of this public field before the first getInstance call sees null.
     */
    public static EventDatabase mInstance;

    /**
     * Builds a helper whose file is named from the event id currently saved through
     * PreferencesNorralix; an id of 42 gives event42.db. The id is read once, here, so the helper
     * keeps that file name for its whole life.
     */
    public EventDatabase(Context context) {
        // Passing null as the cursor factory makes queries use the platform's default cursor; the
        // other constructor does the same.
        super(context, "event" + PreferencesNorralix.getIdEvent(context) + ".db", null, DATABASE_VERSION);
    }

    /**
     * Builds a helper for an explicit event id and does not read the saved preference or touch the
     * shared instance; idEvent 3 opens event3.db. Each call creates a separate helper that nothing
     * here stores, so the caller must close it.
     */
    public EventDatabase(Context context, int idEvent) {
        super(context, "event" + idEvent + ".db", null, DATABASE_VERSION);
    }

    // Attendee
    private final String CREATE_TABLE_ATTENDEE = "CREATE TABLE Attendee(id INTEGER PRIMARY KEY," +
            "event INTEGER," +
            "dynamic_fields TEXT," +
            "name TEXT," +
            "deactivated INTEGER," +
            "lastname TEXT," +
            "position TEXT," +
            "company TEXT," +
            "name_search TEXT," +
            "last_name_search TEXT," +
            "position_search TEXT," +
            "company_search TEXT," +
            "img TEXT," +
            "role INTEGER," +
            "description TEXT," +
            "web TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "behance TEXT," +
            "youtube TEXT," +
            "contactmail TEXT," +
            "instagram TEXT," +
            "is_vip INTEGER," +
            "orderAZ INTEGER," +
            "is_sponsor INTEGER," +
            "is_speaker INTEGER," +
            "is_exhibitor INTEGER," +
            "is_organizer INTEGER," +
            "is_favorite INTEGER," +
            "sponsor_category INTEGER," +
            "perms_leads INTEGER," +
            "note TEXT, " +
            "qr_public TEXT, " +
            "score INTEGER, " +
            "num_att INTEGER, " +
            "orderTime INTEGER, " +
            "networking INTEGER, " +
            "user_exhibitor INTEGER, " +
            "register_validated INTEGER, " +
            "status INTEGER, " +
            "subroles TEXT, " +
            "stand TEXT, " +
            "phone TEXT, " +
            "dni TEXT, " +
            "soundcloud TEXT" +
            ");";
    /**
     * Removes the Attendee table defined above. Its id is INTEGER PRIMARY KEY, which SQLite treats
     * as an alias of the rowid. Inserting an id that is already present therefore fails under a
     * plain insert and replaces the row under a replace-on-conflict insert. The schema does not
     * derive the name_search, last_name_search, position_search and company_search columns from
     * their source columns, so they hold only what a writer stores.
     */
    private final String DROP_TABLE_ATTENDEE = "DROP TABLE IF EXISTS Attendee";

    // Notifications
    private final String CREATE_TABLE_NOTIS = "CREATE TABLE notifications(id INTEGER PRIMARY KEY," +
            "date TEXT," +
            "message TEXT," +
            "new INTEGER," +
            "noti_order INTEGER," +
            "user INTEGER" +
            ");";
    /**
     * Removes the notifications table. date is TEXT, so ordering by it is by string; noti_order is
     * INTEGER and sorts by number.
     */
    private final String DROP_TABLE_NOTIS = "DROP TABLE IF EXISTS notifications";

    // Photo
    private final String CREATE_TABLE_PHOTOS = "CREATE TABLE Photo(id INTEGER PRIMARY KEY," +
            "user INTEGER," +
            "likes INTEGER," +
            "my_like INTEGER," +
            "gallery INTEGER," +
            "photo_order INTEGER," +
            "image TEXT," +
            "desc TEXT," +
            "thumb TEXT" +
            ");";
    /**
     * Removes the Photo table. Its gallery column is an INTEGER with no FOREIGN KEY clause, and no
     * table in this schema declares one. SQLite therefore enforces no link between tables:
     * deleting a Gallery row leaves its Photo rows in place, and the drop order in onUpgrade is
     * not constrained.
     */
    private final String DROP_TABLE_PHOTOS = "DROP TABLE IF EXISTS Photo";

    // Gallery
    private final String CREATE_TABLE_GALLERY = "CREATE TABLE Gallery(id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "image TEXT," +
            "date TEXT," +
            "photos TEXT," +
            "total INTEGER," +
            "gallery_order INTEGER," +
            "thumb TEXT" +
            ");";
    /**
     * Removes the Gallery table. Its photos TEXT column and total INTEGER column are stored values
     * that SQLite does not keep in step with the rows in Photo.
     */
    private final String DROP_TABLE_GALLERY = "DROP TABLE IF EXISTS Gallery";

    // Scan QR
    private final String CREATE_TABLE_SCAN = "CREATE TABLE scanner(" +
            "name TEXT ," +
            "last_name TEXT ," +
            "position TEXT ," +
            "company TEXT ," +
            "email TEXT" +
            ");";
    /**
     * Removes the scanner table. It has no id or primary key, so each row gets only the hidden
     * rowid, and identical rows, such as the same email inserted twice, are all kept.
     */
    private final String DROP_TABLE_SCAN = "DROP TABLE IF EXISTS scanner";

    // Session
    private final String CREATE_TABLE_SESSION = "CREATE TABLE Session(" +
            "event INTEGER ," +
            "state INTEGER" +
            ");";
    /**
     * Removes the Session table. It also has no primary key, so it can hold several rows with the
     * same event value.
     */
    private final String DROP_TABLE_SESSION = "DROP TABLE IF EXISTS Session";

    // Messages attendees
    private final String CREATE_TABLE_ATTENDEE_MESSAGES = "CREATE TABLE Attendee_messages(" +
            "id INTEGER," +
            "event INTEGER," +
            "dynamic_fields TEXT," +
            "name TEXT," +
            "deactivated INTEGER," +
            "lastname TEXT," +
            "position TEXT," +
            "company TEXT," +
            "img TEXT," +
            "role INTEGER," +
            "description TEXT," +
            "web TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "behance TEXT," +
            "youtube TEXT," +
            "contactmail TEXT," +
            "instagram TEXT," +
            "is_vip INTEGER," +
            "is_sponsor INTEGER," +
            "is_speaker INTEGER," +
            "is_exhibitor INTEGER," +
            "is_organizer INTEGER," +
            "is_favorite INTEGER," +
            "sponsor_category INTEGER," +
            "perms_leads INTEGER," +
            "note TEXT, " +
            "qr_public TEXT, " +
            "score INTEGER, " +
            "orderTime INTEGER, " +
            "subroles TEXT, " +
            "noRead INTEGER, " +
            "soundcloud TEXT" +
            ");";
    /**
     * Removes the Attendee_messages table. Unlike Attendee, its id is a plain INTEGER without
     * PRIMARY KEY, so the same id can appear in many rows and replace-on-conflict inserts do not
     * remove duplicates. It adds noRead and lacks columns that Attendee has, including the _search
     * columns, orderAZ, stand, phone and dni, so an INSERT ... SELECT * between the two tables
     * would not line up.
     */
    private final String DROP_TABLE_ATTENDEE_MESSAGES = "DROP TABLE IF EXISTS Attendee_messages";

    // Meetmap
    private final String CREATE_TABLE_MEETMAP = "CREATE TABLE Meetmap(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "joined INTEGER," +
            "explore_map_hide INTEGER," +
            "title TEXT," +
            "subtitle TEXT," +
            "description TEXT," +
            "event_code TEXT," +
            "web TEXT," +
            "location TEXT," +
            "city TEXT," +
            "address TEXT," +
            "color TEXT," +
            "data_disable INTEGER," +
            "data_start TEXT," +
            "data_end TEXT," +
            "closed INTEGER," +
            "logo TEXT," +
            "logo_color TEXT," +
            "background TEXT," +
            "logo_ball TEXT," +
            "map_points TEXT," +
            "dynamic_join INTEGER," +
            "layout INTEGER," +
            "enable_coverpage INTEGER," +
            "enable_video_coverpage INTEGER," +
            "show_home_title INTEGER," +
            "show_home_desc INTEGER," +
            "show_home_dates INTEGER," +
            "enable_shading_layer INTEGER," +
            "app_layout INTEGER," +
            "image_coverpage TEXT," +
            "description_coverpage TEXT," +
            "home_modules TEXT," +
            "hidden_dates INTEGER," +
            "show_meetings_agenda INTEGER," +
            "unique_login INTEGER," +
            "show_connection INTEGER," +
            "use_node_chat INTEGER," +
            "use_node_stage_channel INTEGER," +
            "use_node_stage_polls INTEGER," +
            "use_node_stage_qa INTEGER," +
            "terms_text_activated INTEGER," +
            "terms_text TEXT," +
            "custom_policy INTEGER," +
            "url_policy TEXT," +
            "gdpr_table_activated INTEGER," +
            "gdpr_table TEXT," +
            "streaming_activated INTEGER," +
            "streaming_content TEXT," +
            "streaming_platform TEXT," +
            "url_linkedin TEXT," +
            "contact_text TEXT," +
            "perms_access_code INTEGER," +
            "access_code TEXT," +
            "url_twitter TEXT," +
            "url_intagram TEXT," +
            "url_facebook TEXT," +
            "url_periscope TEXT," +
            "url_youtube TEXT," +
            "perms_twitter INTEGER," +
            "perms_instagram INTEGER," +
            "perms_facebook INTEGER," +
            "perms_periscope INTEGER," +
            "perms_yotube INTEGER," +
            "stantds_pro INTEGER," +
            "meetings_stand_activated INTEGER," +
            "attendee_status_active INTEGER," +
            "agenda_all_in INTEGER," +
            "utc_notice_activated INTEGER," +
            "utc_notice_text TEXT," +
            "layout_agenda INTEGER," +
            "payment_test INTEGER," +
            "meetings_tech INTEGER," +
            "enable_bill INTEGER," +
            "perms_meeting INTEGER," +
            "perms_meeting_slots INTEGER," +
            "join_mode INTEGER," +

            "perms_polls INTEGER," +
            "perms_qa INTEGER," +
            "perms_home INTEGER," +
            "perms_companies INTEGER," +
            "perms_delegates INTEGER," +
            "perms_network INTEGER," +
            "perms_notis INTEGER," +
            "perms_agenda_rating INTEGER," +
            "perms_contact INTEGER," +
            "perms_agenda INTEGER," +
            "perms_boards INTEGER," +
            "perms_messages INTEGER," +
            "perms_sponsors INTEGER," +
            "perms_gallery INTEGER," +
            "perms_documents INTEGER," +
            "perms_surveys INTEGER," +
            "perms_map_exhibitor INTEGER," +
            "perms_list_exhibitor INTEGER," +
            "login_linkedin INTEGER," +
            "autocomplete_linkedin INTEGER," +
            "force_update_android TEXT," +
            "wifi_name TEXT," +
            "wifi_pass TEXT," +
            "perms_speakers INTEGER" +
            ");";
    /**
     * Removes the Meetmap table. Its id uses AUTOINCREMENT, as do roles, catAgenda and Agenda.
     * SQLite records the highest id ever issued in sqlite_sequence and never reuses one after
     * deletes. Dropping the table also deletes its sqlite_sequence entry, so ids start again after
     * onUpgrade. A new settings column here needs a version bump, which erases this table and
     * every other table.
     */
    private final String DROP_TABLE_MEETMAP = "DROP TABLE IF EXISTS Meetmap";

    // Roles
    private final String CREATE_TABLE_ROLES = "CREATE TABLE roles(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT," +
            "color TEXT" +
            ");";
    /**
     * Removes the roles table. With AUTOINCREMENT, an insert that omits id gets one more than the
     * largest id ever issued: after ids 1 to 5, with 5 later deleted, the next insert gets 6, not
     * 5.
     */
    private final String DROP_TABLE_ROLES = "DROP TABLE IF EXISTS roles";

    /**
     * No column in this schema declares DEFAULT or NOT NULL, so any column left out of an insert
     * reads back as NULL. name_Search here differs in case from name_search elsewhere; SQLite
     * column names ignore case, so queries may use either spelling.
     */
    private final String CREATE_TABLE_SPONSORS = "CREATE TABLE sponsor(" +
            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "name_Search TEXT," +
            "web TEXT," +
            "mail TEXT," +
            "phone TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "instagram TEXT," +
            "youtube TEXT," +
            "banner TEXT," +
            "hidden INTEGER," +
            "category INTEGER," +
            "favorite INTEGER," +
            "exhibitor INTEGER," +
            "logo TEXT," +
            "desc TEXT," +
            "sort INTEGER" +
            ");";
    /**
     * Removes the sponsor table. Its category INTEGER has no constraint tying it to catSponsor2's
     * id. A filter written as hidden = 0 skips rows where hidden was never set, because NULL = 0
     * is not true in SQL.
     */
    private final String DROP_TABLE_SPONSORS = "DROP TABLE IF EXISTS sponsor";

    // Sponsor categories
    private final String CREATE_TABLE_CATSPONSORS2 = "CREATE TABLE catSponsor2(" +
            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "columns INTEGER," +
            "cat_spo_order INTEGER," +
            "color TEXT" +
            ");";
    /**
     * Removes the catSponsor2 table. cat_spo_order is INTEGER, so ordering by it is numeric: 2
     * comes before 10, whereas as TEXT the value '10' would sort before '2'.
     */
    private final String DROP_TABLE_CATSPONSORS2 = "DROP TABLE IF EXISTS catSponsor2";

    // Exhibitor
    private final String CREATE_TABLE_EXHIBITORS = "CREATE TABLE exhibitor(" +
            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "name_search TEXT," +
            "stand TEXT," +
            "web TEXT," +
            "mail TEXT," +
            "phone TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "instagram TEXT," +
            "hidden INTEGER," +
            "meetings_activated INTEGER," +
            "favorite INTEGER," +
            "subcategories TEXT," +
            "brands TEXT," +
            "members TEXT," +
            "sessions TEXT," +
            "enable_privacy_policy INTEGER," +
            "privacy_policy TEXT," +
            "enable_gallery INTEGER," +
            "gallery_photos TEXT," +
            "products TEXT," +

            "video TEXT," +
            "video_platform TEXT," +
            "documents TEXT," +
            "html_activated INTEGER," +
            "banner_activated INTEGER," +
            "chat_activated INTEGER," +
            "docs_activated INTEGER," +
            "video_activated INTEGER," +

            "banner_height INTEGER," +
            "html TEXT," +
            "banner TEXT," +
            "user INTEGER," +

            "categories TEXT," +

            "logo TEXT," +
            "desc TEXT," +
            "sort INTEGER" +
            ");";
    /**
     * Removes the exhibitor table. Lists such as subcategories, brands, members, sessions,
     * products, documents and categories sit in single TEXT columns rather than in their own
     * tables. SQLite can neither index nor constrain the items inside them, and their inner format
     * is set entirely by whatever writes them.
     */
    private final String DROP_TABLE_EXHIBITORS = "DROP TABLE IF EXISTS exhibitor";

    // Exhibitor categories
    private final String CREATE_TABLE_CATEXHIBITORS = "CREATE TABLE catExhibitor(" +
            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "products_name TEXT," +
            "subcategories TEXT," +
            "cat_exhi_order INTEGER," +
            "color TEXT" +
            ");";
    /**
     * Removes the catExhibitor table. The cat_exhi_order column name also exists in catAbstract,
     * so an ORDER BY naming it works against either table.
     */
    private final String DROP_TABLE_CATEXHIBITORS = "DROP TABLE IF EXISTS catExhibitor";

    // Abstracts
    private final String CREATE_TABLE_ABSTRACTS = "CREATE TABLE abstract(" +
            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "name_search TEXT," +
            "stand TEXT," +
            "web TEXT," +
            "mail TEXT," +
            "phone TEXT," +
            "linkedin TEXT," +
            "twitter TEXT," +
            "facebook TEXT," +
            "instagram TEXT," +
            "hidden INTEGER," +
            "meetings_activated INTEGER," +
            "favorite INTEGER," +
            "validated INTEGER," +
            "user_name TEXT," +
            "user_lastname TEXT," +
            "user_position TEXT," +
            "user_company TEXT," +
            "user_mail TEXT," +

            "video TEXT," +
            "video_platform TEXT," +
            "documents TEXT," +
            "html_activated INTEGER," +
            "banner_activated INTEGER," +
            "chat_activated INTEGER," +
            "docs_activated INTEGER," +
            "video_activated INTEGER," +

            "banner_height INTEGER," +
            "html TEXT," +
            "banner TEXT," +
            "user INTEGER," +

            "categories TEXT," +

            "logo TEXT," +
            "desc TEXT," +
            "sort INTEGER" +
            ");";
    /**
     * Removes the abstract table. It shares exhibitor's columns from video through sort, but lacks
     * subcategories, brands, members, sessions, products and the privacy and gallery columns, and
     * adds validated and the user_ columns.
     */
    private final String DROP_TABLE_ABSTRACTS = "DROP TABLE IF EXISTS abstract";

    // Abstract categories
    private final String CREATE_TABLE_CATABSTRACTS = "CREATE TABLE catAbstract(" +
            "id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "cat_exhi_order INTEGER," +
            "color TEXT" +
            ");";
    /**
     * Removes the catAbstract table, which keeps catExhibitor's cat_exhi_order column but has no
     * products_name or subcategories.
     */
    private final String DROP_TABLE_CATABSTRACTS = "DROP TABLE IF EXISTS catAbstract";

    // Agenda categories
    private final String CREATE_TABLE_CATAGENDA = "CREATE TABLE catAgenda(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id_event INTEGER," +
            "cat_age_order INTEGER," +
            "name TEXT," +
            "color TEXT" +
            ");";
    /**
     * Removes the catAgenda table. id_event is stored on each row even though the file itself
     * belongs to one event, and SQLite does not check that the two agree.
     */
    private final String DROP_TABLE_CATAGENDA = "DROP TABLE IF EXISTS catAgenda";

    // Agenda
    private final String CREATE_TABLE_AGENDA = "CREATE TABLE Agenda(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id_event INTEGER," +
            "name TEXT," +
            "desc TEXT," +
            "list_speakers TEXT," +
            "list_moderators TEXT," +
            "list_sponsors TEXT," +
            "location TEXT," +
            "speakers TEXT," +
            "date TEXT," +
            "time_start TEXT," +
            "time_end TEXT," +
            "no_end_time INTEGER," +
            "url_out TEXT," +
            "url_out_activated INTEGER," +
            "my INTEGER," +
            "reactions_activated INTEGER," +
            "qa_session INTEGER," +
            "qa_activated INTEGER," +
            "poll_session INTEGER," +
            "poll_activated INTEGER," +
            "room INTEGER," +
            "price DOUBLE," +
            "event_available INTEGER," +
            "inscription INTEGER," +
            "agenda_available INTEGER," +
            "channel INTEGER," +
            "channel_activated INTEGER," +
            "streaming_activated INTEGER, " +
            "streaming_content TEXT, " +
            "streaming_platform TEXT, " +
            "categories TEXT, " +
            "rated REAL ," +
            "times_rated INTEGER, " +
            "limited INTEGER, " +
            "capacity INTEGER, " +
            "assistants INTEGER, " +
            "slot INTEGER, " +
            "queue INTEGER, " +
            "in_queue INTEGER, " +
            "agenda_order INTEGER, " +
            "hidden INTEGER, " +
            "imap_point INTEGER, " +
            "url TEXT, " +
            "my_rated INTEGER" +
            ");";
    /**
     * Removes the Agenda table. price is declared DOUBLE and rated REAL, and SQLite gives both
     * REAL affinity, so an integer 12 written to price reads back as 12.0. date, time_start and
     * time_end are TEXT, so range and order comparisons on them compare strings and match time
     * order only when every value uses the same zero-padded format.
     */
    private final String DROP_TABLE_AGENDA = "DROP TABLE IF EXISTS Agenda";

    // Messages
    private final String CREATE_TABLE_MESSAGES = "CREATE TABLE messages(id INTEGER PRIMARY KEY," +
            "chat_to INTEGER," +
            "sender TEXT," +
            "message TEXT," +
            "utc INTEGER," +
            "date TEXT," +
            "type INTEGER," +
            "user_chat INTEGER," +
            "file TEXT," +
            "ref INTEGER," +
            "send INTEGER," +
            "readed INTEGER" +
            ");";
    /**
     * Removes the messages table. readed and send have no DEFAULT, so a query for readed = 0
     * misses rows where readed was never written and is NULL.
     */
    private final String DROP_TABLE_MESSAGES = "DROP TABLE IF EXISTS messages";

    // Messages Boards
    private final String CREATE_TABLE_MESSAGES_BOARDS = "CREATE TABLE messageBoard(id INTEGER PRIMARY KEY," +
            "id_board INTEGER," +
            "user INTEGER," +
            "message TEXT," +
            "message_format TEXT," +
            "date TEXT," +
            "file TEXT," +
            "thumb TEXT," +
            "type INTEGER, " +
            "readed INTEGER, " +
            "reply_of INTEGER, " +
            "times_liked INTEGER, " +
            "liked INTEGER" +
            ");";
    /**
     * Removes the messageBoard table. reply_of is an INTEGER with no reference constraint, so
     * SQLite never checks it against an existing id, and deleting a row leaves other rows that
     * carry its id unchanged.
     */
    private final String DROP_TABLE_MESSAGES_BOARDS = "DROP TABLE IF EXISTS messageBoard";

    // Boards
    private final String CREATE_TABLE_BOARDS = "CREATE TABLE board(id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "color TEXT," +
            "private INTEGER," +
            "readed INTEGER," +
            "in_session INTEGER," +
            "last_msg INTEGER," +
            "users TEXT," +
            "desc TEXT," +
            "icon TEXT," +
            "image TEXT," +
            "userimage1 TEXT," +
            "userimage2 TEXT," +
            "n_messages INTEGER," +
            "n_users INTEGER," +
            "n_news INTEGER, " +
            "board_order INTEGER, " +
            "chat_images INTEGER, " +
            "chat_pdf INTEGER, " +
            "disabled INTEGER" +
            ");";
    /**
     * Removes the board table. n_messages, n_users and n_news are stored counts that SQLite does
     * not compute from messageBoard rows; they change only when written.
     */
    private final String DROP_TABLE_BOARDS = "DROP TABLE IF EXISTS board";

    // Menu
    private final String CREATE_TABLE_MENU2 = "CREATE TABLE menu(id INTEGER," +
            "id_nav INTEGER," +
            "title TEXT," +
            "filters TEXT," +
            "icon INTEGER," +
            "type INTEGER," +
            "order_menu INTEGER," +
            "pro INTEGER," +
            "admin INTEGER," +
            "content_type INTEGER," +
            "main INTEGER," +
            "social INTEGER," +
            "athome INTEGER," +
            "location INTEGER," +
            "id_page INTEGER," +
            "content TEXT" +
            ");";
    /**
     * Removes the menu table. Its id is a plain INTEGER without PRIMARY KEY, so the same id may be
     * stored many times, and a replace-on-conflict insert adds a row instead of replacing one.
     * MenuDynamic is a separate table that does have a primary key.
     */
    private final String DROP_TABLE_MENU2 = "DROP TABLE IF EXISTS menu";

    // Polls
    private final String CREATE_TABLE_POLLS = "CREATE TABLE poll(id INTEGER PRIMARY KEY," +
            "question TEXT," +
            "screen INTEGER," +
            "results INTEGER," +
            "hidden INTEGER," +
            "closed INTEGER," +
            "state INTEGER," +
            "play INTEGER," +
            "votes INTEGER," +
            "one_vote INTEGER," +
            "poll_order INTEGER," +
            "session INTEGER," +
            "my_vote TEXT," +
            "answers TEXT" +
            ");";
    /**
     * Removes the poll table. answers and my_vote are TEXT columns, so any structure inside them
     * is opaque to SQL filters and sorts.
     */
    private final String DROP_TABLE_POLLS = "DROP TABLE IF EXISTS poll";

    /**
     * Keyed by the poll column rather than an id, so there is at most one row per poll. A second
     * insert for the same poll fails under a plain insert or overwrites under a replace strategy:
     * answer 2 and then answer 3 for poll 10 leaves only answer 3.
     */
    private final String CREATE_TABLE_POLLS_NOT_SEND = "CREATE TABLE pollNotSend(poll INTEGER PRIMARY KEY," +
            "answer INTEGER," +
            "send INTEGER" +
            ");";
    /**
     * Dropping this table in onUpgrade discards any rows still held here together with all other
     * data.
     */
    private final String DROP_TABLE_POLLS_NOT_SEND = "DROP TABLE IF EXISTS pollNotSend";

    // Events
    private final String CREATE_TABLE_EVENTS = "CREATE TABLE Event(id INTEGER PRIMARY KEY, name TEXT, " +
            "logo TEXT, " +
            "perms_access_code INTEGER, " +
            "access_code TEXT, " +
            "date_start TEXT, " +
            "date_end TEXT, " +
            "ubicacion TEXT," +
            "categories TEXT," +
            "event_code INTEGER," +
            "joined INTEGER," +
            "hub INTEGER," +
            "main_image TEXT," +
            "background TEXT," +
            "force_update_android TEXT," +
            "eb_type INTEGER" +
            ");";
    /**
     * Removes the Event table. event_code is INTEGER here but TEXT in Meetmap. Under INTEGER
     * affinity a numeric-looking string such as '007' is stored as 7, so leading zeros are lost in
     * this table but kept in Meetmap.
     */
    private final String DROP_TABLE_EVENTS = "DROP TABLE IF EXISTS Event";

    // Dynamic menu
    private final String CREATE_TABLE_MENU = "CREATE TABLE MenuDynamic(id INTEGER PRIMARY KEY,name TEXT, icon TEXT, url TEXT);";
    /**
     * Removes MenuDynamic, a four-column table keyed by id that the schema does not link to the
     * menu table.
     */
    private final String DROP_TABLE_MENU = "DROP TABLE IF EXISTS MenuDynamic";

    // Documents
    private final String CREATE_TABLE_DOCUMENTS = "CREATE TABLE documents(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, file TEXT, session INTEGER, my INTEGER, doc_order INTEGER, folder INTEGER, format TEXT);";
    /**
     * Removes the documents table. folder is an INTEGER with no constraint, so a document can name
     * a docFolders id that does not exist.
     */
    private final String DROP_TABLE_DOCUMENTS = "DROP TABLE IF EXISTS documents";

    // Blank Page
    public static final String CREATE_TABLE_BLANK_PAGE = "CREATE TABLE blankPage(id INTEGER, title TEXT, type INTEGER, to2 INTEGER, icon INTEGER, content TEXT);";
    /**
     * Removes blankPage. Its id has no PRIMARY KEY, so the same id can be stored more than once.
     */
    private final String DROP_TABLE_BLANK_PAGE = "DROP TABLE IF EXISTS blankPage";

    // Documents Folder
    private final String CREATE_TABLE_DOCUMENTS_FOLDER = "CREATE TABLE docFolders(id INTEGER PRIMARY KEY,doc_fol_order INTEGER, name TEXT);";
    private final String DROP_TABLE_DOCUMENTS_FOLDER = "DROP TABLE IF EXISTS docFolders";

    // Surveys
    private final String CREATE_TABLE_SURVEYS = "CREATE TABLE surveys(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, uri TEXT, sort INTEGER);";
    private final String DROP_TABLE_SURVEYS = "DROP TABLE IF EXISTS surveys";

    // Meetings
    private final String CREATE_TABLE_MEETINGS = "CREATE TABLE meetings(id INTEGER PRIMARY KEY,date TEXT,time_start TEXT,time_end TEXT,location TEXT,comment INTEGER,status INTEGER,user_get INTEGER,user_set INTEGER,user INTEGER,meeting_order INTEGER,sender TEXT);";
    /**
     * Removes the meetings table. comment is declared INTEGER, but INTEGER affinity converts only
     * strings that look like numbers: '15' is stored as 15, while 'ok' stays text.
     */
    private final String DROP_TABLE_MEETINGS = "DROP TABLE IF EXISTS meetings";

    // Meetings Slots
    private final String CREATE_TABLE_MEETINGS_SLOTS = "CREATE TABLE meetingsSlot(id INTEGER PRIMARY KEY,date TEXT,time_start TEXT,time_end TEXT,comment INTEGER,location INTEGER,status INTEGER,user_get INTEGER,user_set INTEGER,user INTEGER,meeting_slot_order INTEGER,sender TEXT);";
    /**
     * Removes meetingsSlot. Its columns match meetings except that location is INTEGER here and
     * TEXT there, and the order column is meeting_slot_order.
     */
    private final String DROP_TABLE_MEETINGS_SLOTS = "DROP TABLE IF EXISTS meetingsSlot";

    // Meetings Available slots
    private final String CREATE_TABLE_SLOTS = "CREATE TABLE slot(id INTEGER PRIMARY KEY,date TEXT,time_start TEXT,time_end TEXT,location TEXT);";
    /**
     * Removes the slot table. Its date and time ranges are TEXT, and SQLite does not check them
     * for order or overlap.
     */
    private final String DROP_TABLE_SLOTS = "DROP TABLE IF EXISTS slot";

    // Access Control
    private final String CREATE_TABLE_ACCESS_CONTROL = "CREATE TABLE access(user INTEGER,date TEXT);";
    /**
     * Removes the access table. It has neither id nor primary key, so every insert adds a row,
     * even for a repeated user and date pair.
     */
    private final String DROP_TABLE_ACCESS_CONTROL = "DROP TABLE IF EXISTS access";

    // Esurveys
    private final String CREATE_TABLE_ESURVEYS = "CREATE TABLE esurveys(id INTEGER PRIMARY KEY,name TEXT, desc TEXT, esurvey_order INTEGER, done INTEGER, clsoed INTEGER);";
    private final String DROP_TABLE_ESURVEYS = "DROP TABLE IF EXISTS esurveys";

    // Tickets
    private final String CREATE_TABLE_TICKETS = "CREATE TABLE Ticket(id INTEGER PRIMARY KEY,subject TEXT,message TEXT,date TEXT,state INTEGER,rate INTEGER);";
    private final String DROP_TABLE_TICKETS = "DROP TABLE IF EXISTS Ticket";

    // Dynamic Join
    private final String CREATE_TABLE_JOIN = "CREATE TABLE dynamicJoin(id INTEGER,title TEXT, type INTEGER, ref TEXT, placeholder TEXT, is_required INTEGER," +
            " is_filter INTEGER, at_edit_profile INTEGER, at_profile INTEGER, is_main INTEGER, join_options TEXT, value TEXT, at_join INTEGER);";
    /**
     * Removes dynamicJoin. id has no PRIMARY KEY, so field definitions can repeat, and value is
     * TEXT, so any value stored there comes back as a string unless the caller converts it.
     */
    private final String DROP_TABLE_JOIN = "DROP TABLE IF EXISTS dynamicJoin";

    // Leads
    private final String CREATE_TABLE_LEADS = "CREATE TABLE Lead(id INTEGER PRIMARY KEY,name TEXT,last_name TEXT,img TEXT,position TEXT,company TEXT);";
    private final String DROP_TABLE_LEADS = "DROP TABLE IF EXISTS Lead";

    // Qas
    private final String CREATE_TABLE_QAS = "CREATE TABLE qanative(id INTEGER PRIMARY KEY,name TEXT,question TEXT,user INTEGER,state INTEGER,play INTEGER,date_created TEXT,date_accepted TEXT,my_like INTEGER,likes INTEGER,anonymous INTEGER,send INTEGER,screen INTEGER);";
    private final String DROP_TABLE_QAS = "DROP TABLE IF EXISTS qanative";

    // Qas not send
    private final String CREATE_TABLE_QAS_NOT_SEND = "CREATE TABLE qaNotSend(id INTEGER PRIMARY KEY,name TEXT,question TEXT,anonymous INTEGER,screen INTEGER,send INTEGER);";
    /**
     * Removes qaNotSend. Unlike pollNotSend, it is keyed by its own id, so several rows can wait
     * here at once.
     */
    private final String DROP_TABLE_QAS_NOT_SEND = "DROP TABLE IF EXISTS qaNotSend";

    // interactive_map
    private final String CREATE_TABLE_INTERACTIVE_MAP = "CREATE TABLE interactive_map(id INTEGER PRIMARY KEY,image TEXT,idPoint INTEGER,desc TEXT,number TEXT,type INTEGER,x INTEGER,imap_order INTEGER,array_points TEXT,y INTEGER);";
    /**
     * Removes interactive_map. x and y are INTEGER, but INTEGER affinity converts a real only when
     * it is a whole number, so 3.0 is stored as 3 while 3.5 stays 3.5 and is not truncated.
     */
    private final String DROP_TABLE_INTERACTIVE_MAP = "DROP TABLE IF EXISTS interactive_map";

    // Gamification
    private final String CREATE_TABLE_GAMIFICATION = "CREATE TABLE gamification(id INTEGER PRIMARY KEY,title TEXT,module INTEGER,gamif_order INTEGER,task_array TEXT,desc TEXT,tasks INTEGER);";
    /**
     * Removes gamification. The tasks INTEGER and the task_array TEXT are stored values that
     * SQLite does not derive from rows in the task table.
     */
    private final String DROP_TABLE_GAMIFICATION = "DROP TABLE IF EXISTS gamification";

    /**
     * Each task row names its gamification id only through the gamification column, with no
     * constraint. points and points_user are separate INTEGERs that SQLite never compares or sums.
     */
    private final String CREATE_TABLE_TASK = "CREATE TABLE task(id INTEGER PRIMARY KEY,gamification INTEGER,title TEXT,points INTEGER,source INTEGER,points_user INTEGER,done INTEGER);";
    private final String DROP_TABLE_TASK = "DROP TABLE IF EXISTS task";

    // SPEAKER
    private final String CREATE_TABLE_SPEAKER = "CREATE TABLE speaker(id INTEGER PRIMARY KEY,name TEXT,lastname TEXT,company TEXT,position TEXT,email TEXT,web TEXT,city TEXT,country TEXT,description TEXT,linkedin TEXT,facebook TEXT,twitter TEXT,instagram TEXT,sort INTEGER,user INTEGER,favorite INTEGER,image TEXT);";
    /**
     * Removes the speaker table. Its person fields overlap Attendee's, and the schema ties the two
     * tables only through whatever value the user INTEGER column holds.
     */
    private final String DROP_TABLE_SPEAKER = "DROP TABLE IF EXISTS speaker";

    // Game QR
    private final String CREATE_TABLE_GAME_QR = "CREATE TABLE game_qr(id INTEGER PRIMARY KEY,title TEXT, code TEXT, url TEXT, scanned INTEGER);";
    private final String DROP_TABLE_GAME_QR = "DROP TABLE IF EXISTS game_qr";

    // Game Wall
    private final String CREATE_TABLE_GAME_WALL = "CREATE TABLE game_wall(id INTEGER PRIMARY KEY);";
    /**
     * Removes game_wall, whose only column is id, so each row stores nothing beyond its key.
     */
    private final String DROP_TABLE_GAME_WALL = "DROP TABLE IF EXISTS game_wall";

    // Quiz
    private final String CREATE_TABLE_QUIZ = "CREATE TABLE quiz(id INTEGER PRIMARY KEY,title TEXT,limit_time INTEGER,maked INTEGER,show_answers INTEGER,launch_time TEXT,quiz_array TEXT,desc TEXT,closed INTEGER);";
    private final String DROP_TABLE_QUIZ = "DROP TABLE IF EXISTS quiz";

    // AGENDA SLOTS
    private final String CREATE_TABLE_AGENDA_SLOT = "CREATE TABLE AgendaSlot(id INTEGER PRIMARY KEY,id_agenda INTEGER,agenda_date TEXT,time_start TEXT,time_end TEXT,assistance INTEGER,capacity INTEGER,my INTEGER);";
    /**
     * Removes AgendaSlot. id_agenda is not constrained against Agenda, and capacity and assistance
     * are independent INTEGERs, so SQLite lets assistance exceed capacity.
     */
    private final String DROP_TABLE_AGENDA_SLOT = "DROP TABLE IF EXISTS AgendaSlot";

    // EXHIBITOR MAP
    private final String CREATE_TABLE_MAP_EXHIBITOR = "CREATE TABLE exhibitor_map(id INTEGER PRIMARY KEY,map_order INTEGER ,image TEXT);";
    private final String DROP_TABLE_MAP_EXHIBITOR = "DROP TABLE IF EXISTS exhibitor_map";

    // NEWS
    private final String CREATE_TABLE_NEWS = "CREATE TABLE noticia(id INTEGER PRIMARY KEY,title TEXT ,body TEXT ,date TEXT ,hidden INTEGER ,image_array TEXT ,order_news INTEGER);";
    private final String DROP_TABLE_NEWS = "DROP TABLE IF EXISTS noticia";

    //IMAGE NEWS
    private final String CREATE_TABLE_IMAGE_NEWS = "CREATE TABLE imagenews(id INTEGER PRIMARY KEY,description TEXT ,image INTEGER);";
    /**
     * Removes imagenews. image is declared INTEGER, unlike the TEXT image columns elsewhere; under
     * INTEGER affinity a non-numeric string written here stays text.
     */
    private final String DROP_TABLE_IMAGE_NEWS = "DROP TABLE IF EXISTS imagenews";

    //QA_SESSION
    private final String CREATE_TABLE_QA_SESSION = "CREATE TABLE qa_session(id INTEGER PRIMARY KEY,name TEXT ,date TEXT ,location TEXT ,streaming_content TEXT ,streaming_platform TEXT ,time_start TEXT ,time_end TEXT ,order_qa INTEGER);";
    /**
     * Removes qa_session. Its columns match poll_session except for the order column, order_qa
     * here and order_poll there.
     */
    private final String DROP_TABLE_QA_SESSION = "DROP TABLE IF EXISTS qa_session";

    //POLL SESSION
    private final String CREATE_TABLE_POLL_SESSION = "CREATE TABLE poll_session(id INTEGER PRIMARY KEY,name TEXT ,date TEXT ,location TEXT ,streaming_content TEXT ,streaming_platform TEXT ,time_start TEXT ,time_end TEXT ,order_poll INTEGER);";
    private final String DROP_TABLE_POLL_SESSION = "DROP TABLE IF EXISTS poll_session";

    //ME CATEGORY
    private final String CREATE_TABLE_ME_CATEGORY = "CREATE TABLE me_category(id INTEGER PRIMARY KEY,name TEXT);";
    private final String DROP_TABLE_ME_CATEGORY = "DROP TABLE IF EXISTS me_category";

    // SECTION
    private final String CREATE_TABLE_SECTION = "CREATE TABLE section(id INTEGER PRIMARY KEY,title TEXT ,desc TEXT);";
    private final String DROP_TABLE_SECTION = "DROP TABLE IF EXISTS section";

    //SECTION PAGE
    private final String CREATE_TABLE_SECTION_PAGE = "CREATE TABLE section_page(id INTEGER PRIMARY KEY,title TEXT ,body TEXT ,type INTEGER ,url TEXT ,file TEXT ,section INTEGER);";
    /**
     * Removes section_page. The section INTEGER has no constraint against the section table, so
     * deleting a section leaves its pages.
     */
    private final String DROP_TABLE_SECTION_PAGE = "DROP TABLE IF EXISTS section_page";

    //AGENDA ROOM
    private final String CREATE_TABLE_AGENDA_ROOM = "CREATE TABLE AgendaRoom(id_room INTEGER PRIMARY KEY,name TEXT ,capacity INTEGER ,streaming_content TEXT ,image TEXT ,order_room INTEGER);";
    /**
     * Removes AgendaRoom. It is keyed by id_room rather than id, so lookups and conflict handling
     * use that column. Agenda's room INTEGER can hold a value that no AgendaRoom row has.
     */
    private final String DROP_TABLE_AGENDA_ROOM = "DROP TABLE IF EXISTS AgendaRoom";

    //PRODUCT
    private final String CREATE_TABLE_PRODUCT = "CREATE TABLE product(id INTEGER PRIMARY KEY,video TEXT ,location TEXT ,categories TEXT ," +
            "my_favorite INTEGER ,id_exhibitor INTEGER ,name TEXT ,desc_PRODUCT TEXT ,documents TEXT ," +
            "images TEXT ,all_categories TEXT);";
    private final String DROP_TABLE_PRODUCT = "DROP TABLE IF EXISTS product";

    //PRODUCT_CAT
    private final String CREATE_TABLE_PRODUCT_CAT = "CREATE TABLE product_cat(id INTEGER PRIMARY KEY,name TEXT ,id_main_cat INTEGER);";
    /**
     * Removes product_cat. id_main_cat is an INTEGER with no constraint, so SQLite does not check
     * it against any category row.
     */
    private final String DROP_TABLE_PRODUCT_CAT = "DROP TABLE IF EXISTS product_cat";


    /**
     * SQLiteOpenHelper calls this only when the file's stored version is 0, inside a transaction
     * that the helper opens. If any statement throws, the transaction rolls back and the next open
     * starts again from an empty file. The statements do not depend on each other, so their order
     * does not matter, but each table must appear once: a second CREATE TABLE with the same name
     * fails because the table already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The CREATE strings are instance fields, and they are already set when this runs, because
        // the callback comes from a later getReadableDatabase or getWritableDatabase call, not
        // from the superclass constructor.
        sqLiteDatabase.execSQL(CREATE_TABLE_ATTENDEE);
        sqLiteDatabase.execSQL(CREATE_TABLE_ATTENDEE_MESSAGES);
        sqLiteDatabase.execSQL(CREATE_TABLE_MEETMAP);
        sqLiteDatabase.execSQL(CREATE_TABLE_ROLES);
        sqLiteDatabase.execSQL(CREATE_TABLE_CATAGENDA);
        sqLiteDatabase.execSQL(CREATE_TABLE_AGENDA);
        sqLiteDatabase.execSQL(CREATE_TABLE_MESSAGES);
        sqLiteDatabase.execSQL(CREATE_TABLE_BOARDS);
        sqLiteDatabase.execSQL(CREATE_TABLE_MESSAGES_BOARDS);
        sqLiteDatabase.execSQL(CREATE_TABLE_EVENTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_MENU);
        sqLiteDatabase.execSQL(CREATE_TABLE_DOCUMENTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_SURVEYS);
        sqLiteDatabase.execSQL(CREATE_TABLE_NOTIS);
        sqLiteDatabase.execSQL(CREATE_TABLE_SCAN);
        sqLiteDatabase.execSQL(CREATE_TABLE_SESSION);
        sqLiteDatabase.execSQL(CREATE_TABLE_MENU2);
        sqLiteDatabase.execSQL(CREATE_TABLE_DOCUMENTS_FOLDER);
        sqLiteDatabase.execSQL(CREATE_TABLE_MEETINGS);
        sqLiteDatabase.execSQL(CREATE_TABLE_MEETINGS_SLOTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_SLOTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_ACCESS_CONTROL);
        sqLiteDatabase.execSQL(CREATE_TABLE_ESURVEYS);
        sqLiteDatabase.execSQL(CREATE_TABLE_TICKETS);
        sqLiteDatabase.execSQL(CREATE_TABLE_JOIN);
        sqLiteDatabase.execSQL(CREATE_TABLE_BLANK_PAGE);
        sqLiteDatabase.execSQL(CREATE_TABLE_POLLS);
        sqLiteDatabase.execSQL(CREATE_TABLE_POLLS_NOT_SEND);
        sqLiteDatabase.execSQL(CREATE_TABLE_LEADS);
        sqLiteDatabase.execSQL(CREATE_TABLE_QAS);
        sqLiteDatabase.execSQL(CREATE_TABLE_QAS_NOT_SEND);
        sqLiteDatabase.execSQL(CREATE_TABLE_INTERACTIVE_MAP);
        sqLiteDatabase.execSQL(CREATE_TABLE_GAMIFICATION);
        sqLiteDatabase.execSQL(CREATE_TABLE_TASK);
        sqLiteDatabase.execSQL(CREATE_TABLE_SPEAKER);
        sqLiteDatabase.execSQL(CREATE_TABLE_GAME_QR);
        sqLiteDatabase.execSQL(CREATE_TABLE_GAME_WALL);
        sqLiteDatabase.execSQL(CREATE_TABLE_QUIZ);
        sqLiteDatabase.execSQL(CREATE_TABLE_PHOTOS);
        sqLiteDatabase.execSQL(CREATE_TABLE_GALLERY);
        sqLiteDatabase.execSQL(CREATE_TABLE_AGENDA_SLOT);
        sqLiteDatabase.execSQL(CREATE_TABLE_MAP_EXHIBITOR);
        sqLiteDatabase.execSQL(CREATE_TABLE_NEWS);
        sqLiteDatabase.execSQL(CREATE_TABLE_IMAGE_NEWS);
        sqLiteDatabase.execSQL(CREATE_TABLE_SPONSORS);
        sqLiteDatabase.execSQL(CREATE_TABLE_CATSPONSORS2);
        sqLiteDatabase.execSQL(CREATE_TABLE_EXHIBITORS);
        sqLiteDatabase.execSQL(CREATE_TABLE_CATEXHIBITORS);
        sqLiteDatabase.execSQL(CREATE_TABLE_QA_SESSION);
        sqLiteDatabase.execSQL(CREATE_TABLE_POLL_SESSION);
        sqLiteDatabase.execSQL(CREATE_TABLE_ME_CATEGORY);
        sqLiteDatabase.execSQL(CREATE_TABLE_SECTION);
        sqLiteDatabase.execSQL(CREATE_TABLE_SECTION_PAGE);
        sqLiteDatabase.execSQL(CREATE_TABLE_ABSTRACTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_CATABSTRACTS);
        sqLiteDatabase.execSQL(CREATE_TABLE_AGENDA_ROOM);
        sqLiteDatabase.execSQL(CREATE_TABLE_PRODUCT);
        // A new table needs both a CREATE call here and a matching DROP in onUpgrade. Without the
        // DROP, the onCreate call at the end of onUpgrade would fail because that table still
        // exists.
        sqLiteDatabase.execSQL(CREATE_TABLE_PRODUCT_CAT);
    }

    // Drops every table and recreates the schema
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Each DROP uses IF EXISTS, so a table missing from an older file does not make the
        // upgrade fail. The drops delete every row in all 58 tables whatever oldVersion is, so
        // upgraded users start with empty tables.
        sqLiteDatabase.execSQL(DROP_TABLE_ATTENDEE);
        sqLiteDatabase.execSQL(DROP_TABLE_ATTENDEE_MESSAGES);
        sqLiteDatabase.execSQL(DROP_TABLE_MEETMAP);
        sqLiteDatabase.execSQL(DROP_TABLE_ROLES);
        sqLiteDatabase.execSQL(DROP_TABLE_CATAGENDA);
        sqLiteDatabase.execSQL(DROP_TABLE_AGENDA);
        sqLiteDatabase.execSQL(DROP_TABLE_MESSAGES);
        sqLiteDatabase.execSQL(DROP_TABLE_BOARDS);
        sqLiteDatabase.execSQL(DROP_TABLE_MESSAGES_BOARDS);
        sqLiteDatabase.execSQL(DROP_TABLE_EVENTS);
        sqLiteDatabase.execSQL(DROP_TABLE_MENU);
        sqLiteDatabase.execSQL(DROP_TABLE_DOCUMENTS);
        sqLiteDatabase.execSQL(DROP_TABLE_SURVEYS);
        sqLiteDatabase.execSQL(DROP_TABLE_NOTIS);
        sqLiteDatabase.execSQL(DROP_TABLE_SCAN);
        sqLiteDatabase.execSQL(DROP_TABLE_SESSION);
        sqLiteDatabase.execSQL(DROP_TABLE_MENU2);
        sqLiteDatabase.execSQL(DROP_TABLE_DOCUMENTS_FOLDER);
        sqLiteDatabase.execSQL(DROP_TABLE_MEETINGS);
        sqLiteDatabase.execSQL(DROP_TABLE_MEETINGS_SLOTS);
        sqLiteDatabase.execSQL(DROP_TABLE_SLOTS);
        sqLiteDatabase.execSQL(DROP_TABLE_ACCESS_CONTROL);
        sqLiteDatabase.execSQL(DROP_TABLE_ESURVEYS);
        sqLiteDatabase.execSQL(DROP_TABLE_TICKETS);
        sqLiteDatabase.execSQL(DROP_TABLE_JOIN);
        sqLiteDatabase.execSQL(DROP_TABLE_BLANK_PAGE);
        sqLiteDatabase.execSQL(DROP_TABLE_POLLS);
        sqLiteDatabase.execSQL(DROP_TABLE_POLLS_NOT_SEND);
        sqLiteDatabase.execSQL(DROP_TABLE_LEADS);
        sqLiteDatabase.execSQL(DROP_TABLE_QAS);
        sqLiteDatabase.execSQL(DROP_TABLE_QAS_NOT_SEND);
        sqLiteDatabase.execSQL(DROP_TABLE_INTERACTIVE_MAP);
        sqLiteDatabase.execSQL(DROP_TABLE_GAMIFICATION);
        sqLiteDatabase.execSQL(DROP_TABLE_TASK);
        sqLiteDatabase.execSQL(DROP_TABLE_SPEAKER);
        sqLiteDatabase.execSQL(DROP_TABLE_GAME_QR);
        sqLiteDatabase.execSQL(DROP_TABLE_GAME_WALL);
        sqLiteDatabase.execSQL(DROP_TABLE_QUIZ);
        sqLiteDatabase.execSQL(DROP_TABLE_PHOTOS);
        sqLiteDatabase.execSQL(DROP_TABLE_GALLERY);
        sqLiteDatabase.execSQL(DROP_TABLE_AGENDA_SLOT);
        sqLiteDatabase.execSQL(DROP_TABLE_MAP_EXHIBITOR);
        sqLiteDatabase.execSQL(DROP_TABLE_NEWS);
        sqLiteDatabase.execSQL(DROP_TABLE_IMAGE_NEWS);
        sqLiteDatabase.execSQL(DROP_TABLE_SPONSORS);
        sqLiteDatabase.execSQL(DROP_TABLE_CATSPONSORS2);
        sqLiteDatabase.execSQL(DROP_TABLE_EXHIBITORS);
        sqLiteDatabase.execSQL(DROP_TABLE_CATEXHIBITORS);
        sqLiteDatabase.execSQL(DROP_TABLE_QA_SESSION);
        sqLiteDatabase.execSQL(DROP_TABLE_POLL_SESSION);
        sqLiteDatabase.execSQL(DROP_TABLE_ME_CATEGORY);
        sqLiteDatabase.execSQL(DROP_TABLE_SECTION);
        sqLiteDatabase.execSQL(DROP_TABLE_SECTION_PAGE);
        sqLiteDatabase.execSQL(DROP_TABLE_ABSTRACTS);
        sqLiteDatabase.execSQL(DROP_TABLE_CATABSTRACTS);
        sqLiteDatabase.execSQL(DROP_TABLE_AGENDA_ROOM);
        sqLiteDatabase.execSQL(DROP_TABLE_PRODUCT);
        sqLiteDatabase.execSQL(DROP_TABLE_PRODUCT_CAT);

        // Reusing onCreate makes the rebuilt tables identical to a fresh install. It runs in the
        // same transaction as the drops, so if it fails, the drops are rolled back too and the
        // file keeps its old version.
        onCreate(sqLiteDatabase);
    }
}
