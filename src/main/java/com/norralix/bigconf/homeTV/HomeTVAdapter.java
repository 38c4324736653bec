/*
 * Builds the home screen as a vertical list of HomeTV rows: a cover header filled from the
 * Meetmap, and sections that each hold their own horizontal list. Callers hand over each section's
 * data through the add… setters, which only store the lists. entries() turns the list of a
 * section's type into Entry objects each time a row is bound, and EntryAdapter draws them. Each
 * tap goes to the OnItemClickListener with the tapped object, the whole list and its index. The
 * agenda section also merges in the user's accepted meetings and sorts everything by start time.
 */
package com.norralix.bigconf.homeTV;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norralix.bigconf.MapNorralixActivity;
import com.norralix.bigconf.R;
import com.norralix.bigconf.agenda.Agenda;
import com.norralix.bigconf.api.PreferencesNorralix;
import com.norralix.bigconf.dao.AttendeeDAOImplem;
import com.norralix.bigconf.exhibitor.CatExhibitor;
import com.norralix.bigconf.exhibitor.Exhibitor;
import com.norralix.bigconf.gallery.Gallery;
import com.norralix.bigconf.gallery.Photo;
import com.norralix.bigconf.model.Attendee;
import com.norralix.bigconf.model.DynamicMenu;
import com.norralix.bigconf.model.Meetmap;
import com.norralix.bigconf.model.Sponsor;
import com.norralix.bigconf.speakers.Speaker;
import com.norralix.bigconf.speedMeetings.SpeedMeeting;
import com.norralix.bigconf.sqlite.EventDatabase;
import com.norralix.bigconf.videos.DetailVideoActivity;
import com.norralix.bigconf.videos.Video;
import com.norralix.bigconf.videos.tags.VideoTag;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen: one row per HomeTV, the cover header or a section with its title, a "show all"
 * link and a horizontal list of its items. The agenda section also holds the user's accepted meetings
 * (MapNorralixActivity.my_meetings) when the event shows meetings in its agenda.
 */
public class HomeTVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for every tap. The list handed over is the exact list the index refers to; for the
     * agenda this is the merged, sorted list.
     */
    public interface OnItemClickListener {
        void openVideoCoverPage();
        void showAllClick(HomeTV homeTV);
        void onMenuClick(DynamicMenu dynamicMenu);
        void onExhibitorClick(Exhibitor exhibitor, ArrayList<Exhibitor> exhibitors, int index);
        void onSpeakerClick(Speaker speaker, ArrayList<Speaker> speakers, int index);
        void onSponsorClick(Sponsor sponsor, ArrayList<Sponsor> sponsors, int index);
        void onAttendeeClick(Attendee attendee, ArrayList<Attendee> attendees, int index);
        void onVideoClick(Video video, ArrayList<Video> videos, int index);
        void onVideoDetailClick(Video video, ArrayList<Video> videos, int index);
        void onPhotoClick(Photo photo, ArrayList<Photo> photos, int index);
        void onAgendaClick(Agenda agenda, ArrayList<Agenda> agendas, int index);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SECTION = 1;

    private final Context context;
    private final Meetmap meetmap;
    private final ArrayList<HomeTV> homeTVs;
    private final OnItemClickListener listener;
    /**
     * The section lists start empty, so a section bound before its data arrives shows no items.
     * They are read when a row is bound, so a new list appears the next time that row is bound.
     */
    private ArrayList<DynamicMenu> menus = new ArrayList<>();
    private ArrayList<Exhibitor> exhibitors = new ArrayList<>();
    private ArrayList<CatExhibitor> catExhibitors = new ArrayList<>();
    private ArrayList<Speaker> speakers = new ArrayList<>();
    private ArrayList<Sponsor> sponsors = new ArrayList<>();
    private ArrayList<Attendee> attendees = new ArrayList<>();
    private ArrayList<Video> videos = new ArrayList<>();
    private ArrayList<VideoTag> videoTags = new ArrayList<>();
    private ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<Agenda> agendas = new ArrayList<>();

    public HomeTVAdapter(Context context, Meetmap meetmap, ArrayList<HomeTV> homeTVs, OnItemClickListener listener) {
        this.context = context;
        this.meetmap = meetmap;
        this.homeTVs = homeTVs;
        this.listener = listener;
    }

    public void addMenu(ArrayList<DynamicMenu> menus) {
        this.menus = menus;
    }

    public void addExhibitors(ArrayList<Exhibitor> exhibitors, ArrayList<CatExhibitor> catExhibitors) {
        this.exhibitors = exhibitors;
        this.catExhibitors = catExhibitors;
    }

    public void addSpeakers(ArrayList<Speaker> speakers) {
        this.speakers = speakers;
    }

    public void addSponsors(ArrayList<Sponsor> sponsors) {
        this.sponsors = sponsors;
    }

    public void addAttendees(ArrayList<Attendee> attendees) {
        this.attendees = attendees;
    }

    public void addvideos(ArrayList<Video> videos, ArrayList<VideoTag> videoTags) {
        this.videos = videos;
        this.videoTags = videoTags;
    }

    /** The photos of every gallery, in one list. */
    public void addPhotos(ArrayList<Gallery> galleries) {
        // Flattens every gallery's photos into one list in gallery order. For example, galleries
        // with 3 and 2 photos give 5 photos, and the first photo of the second gallery has index
        // 3.
        photos = new ArrayList<>();
        for (Gallery gallery : galleries) {
            photos.addAll(gallery.getPhotos());
        }
    }

    public void addAgenda(ArrayList<Agenda> agendas) {
        this.agendas = agendas;
    }

    @Override
    public int getItemCount() {
        return homeTVs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only HEADER rows use the header layout; every other type is a section.
        return homeTVs.get(position).getType() == HomeTVType.HEADER ? TYPE_HEADER : TYPE_SECTION;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_home_tv_header : R.layout.item_home_tv_section;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (viewType == TYPE_SECTION) {
            RecyclerView list = view.findViewById(R.id.home_tv_section_list);
            // The horizontal layout manager is set once per created holder, while each bind only
            // swaps the adapter.
            list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeTV homeTV = homeTVs.get(position);
        View view = holder.itemView;
        if (homeTV.getType() == HomeTVType.HEADER) {
            loadImage(view.findViewById(R.id.home_tv_header_image), meetmap.getImage_coverpage());
            // The shading layer, title, description, dates and play button each show only when
            // their Meetmap flag equals 1.
            view.findViewById(R.id.home_tv_header_shading).setVisibility(meetmap.getEnable_shading_layer() == 1 ? View.VISIBLE : View.GONE);
            show(view.findViewById(R.id.home_tv_header_title), meetmap.getShow_home_title() == 1, meetmap.getTitle());
            show(view.findViewById(R.id.home_tv_header_desc), meetmap.getShow_home_desc() == 1, meetmap.getDescription_coverpage());
            boolean dates = meetmap.getShow_home_dates() == 1;
            // Keeps the text before the first space of each local start and end string, and builds
            // the string only when dates are shown.
            show(view.findViewById(R.id.home_tv_header_dates), dates, dates ? context.getString(R.string.home_dates,
                    meetmap.getDateStartLocal(context).split(" ")[0], meetmap.getDateEndLocal(context).split(" ")[0]) : "");
            Button play = view.findViewById(R.id.home_tv_header_play);
            play.setVisibility(meetmap.getEnable_video_coverpage() == 1 ? View.VISIBLE : View.GONE);
            play.setOnClickListener(v -> listener.openVideoCoverPage());
            // Header rows stop here, since they have no section views.
            return;
        }
        ((TextView) view.findViewById(R.id.home_tv_section_title)).setText(homeTV.getTitle());
        TextView showAll = view.findViewById(R.id.home_tv_section_show_all);
        // The EXPLORE section has no "show all" link; every other section does.
        showAll.setVisibility(homeTV.getType() == HomeTVType.EXPLORE ? View.GONE : View.VISIBLE);
        showAll.setTextColor(PreferencesNorralix.getColor(context));
        showAll.setOnClickListener(v -> listener.showAllClick(homeTV));
        ((RecyclerView) view.findViewById(R.id.home_tv_section_list)).setAdapter(new EntryAdapter(entries(homeTV.getType())));
    }

    /**
     * Maps one section type to its items. Each index is copied into an effectively final local so
     * its lambda keeps the value of that iteration. HEADER has no case and gets an empty list.
     */
    private List<Entry> entries(HomeTVType type) {
        List<Entry> list = new ArrayList<>();
        switch (type) {
            case EXPLORE:
                for (DynamicMenu menu : menus) {
                    list.add(new Entry(menu.getIcon(), menu.getName(), "", () -> listener.onMenuClick(menu), null));
                }
                break;
            case EXHIBITORS:
                for (int i = 0; i < exhibitors.size(); i++) {
                    Exhibitor exhibitor = exhibitors.get(i);
                    int index = i;
                    list.add(new Entry(exhibitor.getString("logo"), exhibitor.getString("name"), categories(exhibitor),
                            () -> listener.onExhibitorClick(exhibitor, exhibitors, index), null));
                }
                break;
            case SPEAKERS:
                for (int i = 0; i < speakers.size(); i++) {
                    Speaker speaker = speakers.get(i);
                    int index = i;
                    list.add(new Entry(speaker.getString("image"), speaker.getString("name") + " " + speaker.getString("lastname"),
                            speaker.getString("company"), () -> listener.onSpeakerClick(speaker, speakers, index), null));
                }
                break;
            case SPONSORS:
                for (int i = 0; i < sponsors.size(); i++) {
                    Sponsor sponsor = sponsors.get(i);
                    int index = i;
                    list.add(new Entry(sponsor.getString("logo"), sponsor.getString("name"), "",
                            () -> listener.onSponsorClick(sponsor, sponsors, index), null));
                }
                break;
            case ATTENDEES:
                for (int i = 0; i < attendees.size(); i++) {
                    Attendee attendee = attendees.get(i);
                    int index = i;
                    list.add(new Entry(attendee.getImg(context), attendee.getName(context) + " " + attendee.getLastName(context),
                            attendee.getCompany(context), () -> listener.onAttendeeClick(attendee, attendees, index), null));
                }
                break;
            case VIDEOS:
                for (int i = 0; i < videos.size(); i++) {
                    Video video = videos.get(i);
                    int index = i;
                    // Videos have no image and are the only entries with a second action, used by
                    // the detail button.
                    list.add(new Entry("", video.getTitle(), DetailVideoActivity.tagNames(video, videoTags),
                            () -> listener.onVideoClick(video, videos, index),
                            () -> listener.onVideoDetailClick(video, videos, index)));
                }
                break;
            case PHOTOS:
                for (int i = 0; i < photos.size(); i++) {
                    Photo photo = photos.get(i);
                    int index = i;
                    list.add(new Entry(photo.getThumb(), photo.getDesc(), "", () -> listener.onPhotoClick(photo, photos, index), null));
                }
                break;
            case AGENDA:
                // Works on a copy, so the added meetings never end up in the agendas field.
                ArrayList<Agenda> items = new ArrayList<>(agendas);
                for (SpeedMeeting meeting : MapNorralixActivity.my_meetings) {
                    // A meeting is added only when the event shows meetings in its agenda and the
                    // meeting's status is 1.
                    if (meetmap.getShow_meetings_agenda() == 1 && meeting.getStatus() == 1) {
                        Agenda agenda = new Agenda();
                        agenda.setDate(meeting.getDateLocal(context));
                        agenda.setTime_start(meeting.getTimeStartLocal(context));
                        agenda.setTime_end(meeting.getTimeEndLocal(context));
                        agenda.setSpeedMeeting(meeting);
                        items.add(agenda);
                    }
                }
                // Sorts by comparing the local start strings as text, so the order follows the
                // characters of that format.
                Collections.sort(items, (a, b) -> a.getDateStartLocal(context).compareTo(b.getDateStartLocal(context)));
                for (int i = 0; i < items.size(); i++) {
                    Agenda agenda = items.get(i);
                    int index = i;
                    // A meeting entry is named after the other attendee, and a plain agenda item
                    // by its own name. The detail is the date plus the first five characters of
                    // the start time.
                    list.add(new Entry("", agenda.getSpeedMeeting() == null ? agenda.getName() : meetingName(agenda.getSpeedMeeting()),
                            agenda.getDateLocal(context) + " " + agenda.getTimeStartLocal(context).substring(0, 5),
                            () -> listener.onAgendaClick(agenda, items, index), null));
                }
                break;
        }
        return list;
    }

    /**
     * Looks up the meeting's other user in the Attendee table and formats the "meeting with"
     * string from their first and last name.
     */
    private String meetingName(SpeedMeeting meeting) {
        Attendee other = new AttendeeDAOImplem().selectAttendee(EventDatabase.getInstance(context), meeting.getUser());
        return context.getString(R.string.agenda_meeting_with, other.getName(context) + " " + other.getLastName(context));
    }

    /** The names of the exhibitor's categories, comma-separated. */
    private String categories(Exhibitor exhibitor) {
        List<String> names = new ArrayList<>();
        // Strips brackets and spaces and wraps the list in commas, so each id can be matched as a
        // whole. For example, "[3, 12]" becomes ",3,12,": category 12 matches ",12,", while
        // category 1 finds no ",1," and is skipped.
        String ids = "," + exhibitor.getString("categories").replaceAll("[\\[\\] ]", "") + ",";
        for (CatExhibitor cat : catExhibitors) {
            if (ids.contains("," + cat.getString("id") + ",")) {
                names.add(cat.getString("name"));
            }
        }
        // Names follow the order of catExhibitors, not of the exhibitor's list. No match gives "",
        // which hides the detail line.
        return TextUtils.join(", ", names);
    }

    private static void show(TextView textView, boolean visible, String text) {
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        textView.setText(text);
    }

    private static void loadImage(ImageView image, String url) {
        // With no URL the placeholder logo is set at once; otherwise it shows until Picasso
        // finishes loading.
        if (url == null || url.isEmpty()) {
            image.setImageResource(R.drawable.logo_empty);
        } else {
            Picasso.get().load(url).placeholder(R.drawable.logo_empty).into(image);
        }
    }

    /**
     * One item of a section: the image URL, the name and the detail line, plus the tap action and
     * an optional second action. When the second action is null the detail button is hidden.
     */
    private static class Entry {
        final String image;
        final String name;
        final String detail;
        final Runnable click;
        final Runnable more;

        Entry(String image, String name, String detail, Runnable click, Runnable more) {
            this.image = image;
            this.name = name;
            this.detail = detail;
            this.click = click;
            this.more = more;
        }
    }

    /** The items of one section: image, name, a detail line and, for videos, a detail button. */
    private static class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Entry> entries;

        EntryAdapter(List<Entry> entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_tv_entry, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Entry entry = entries.get(position);
            View view = holder.itemView;
            loadImage(view.findViewById(R.id.item_home_tv_image), entry.image);
            ((TextView) view.findViewById(R.id.item_home_tv_name)).setText(entry.name);
            // The detail line is hidden when its text is empty, so every Entry is built with a
            // non-null detail.
            show(view.findViewById(R.id.item_home_tv_detail), !entry.detail.isEmpty(), entry.detail);
            Button more = view.findViewById(R.id.item_home_tv_more);
            more.setVisibility(entry.more == null ? View.GONE : View.VISIBLE);
            more.setOnClickListener(v -> entry.more.run());
            // The whole item runs the main action. The more button is shown only when a second
            // action exists.
            view.setOnClickListener(v -> entry.click.run());
        }
    }
}
