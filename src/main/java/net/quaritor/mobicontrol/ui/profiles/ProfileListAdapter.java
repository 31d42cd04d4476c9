/*
 * Backs a list view with profile summaries split into two alphabetical sections: self-serve first,
 * then mandatory. Each section has a header row that appears only when the section has profiles.
 * setProfileSummaries rebuilds both lists and the header count, and getCount, isHeader, getItem
 * and getView all derive row positions from those three values, so they must change together. Rows
 * use two view types, header and profile item, and recycle views through holder objects kept in
 * each view's tag. updateSummaries swaps in new data on the handler's thread and then notifies the
 * list.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.profile.ProfileStatusMapper;
import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.functional.collection.Filters;
import net.quaritor.mobicontrol.util.functional.function.Filter;

public class ProfileListAdapter extends BaseAdapter {

    /**
     * Returned by getItem for header rows, so callers get a non-null object that is never a
     * ProfileSummary.
     */
    private static final Object HEADER_SENTINEL = new Object();

    /**
     * Orders each section by name ignoring case, so "alpha" sorts before "Beta".
     */
    private static final Comparator<ProfileSummary> PROFILE_SORTER = new Comparator<ProfileSummary>() {
        public int compare(ProfileSummary profileSummary1, ProfileSummary profileSummary2) {
            return profileSummary1.name.compareToIgnoreCase(profileSummary2.name);
        }
    };

    /**
     * Selects mandatory profiles; its negation through Filters.not selects the self-serve ones, so
     * each summary lands in exactly one of the two lists.
     */
    private static final Filter<ProfileSummary> MANDATORY_FILTER = new Filter<ProfileSummary>() {
        @Override
        public Boolean apply(ProfileSummary profileSummary) {
            return profileSummary.mandatory;
        }
    };

    private List<ProfileSummary> selfServeProfiles;
    private List<ProfileSummary> mandatoryProfiles;
    private final Handler handler;
    /**
     * Number of header rows currently shown, from 0 to 2, recomputed together with the lists in
     * setProfileSummaries.
     */
    private int headerCount;

    final Context context;
    final ProfileStatusMapper statusMapper;

    public ProfileListAdapter(final Context context, Collection<ProfileSummary> summaries,
                              ProfileStatusMapper statusMapper) {
        this.context = context;
        // The no-argument Handler binds to the looper of the thread running the constructor, which
        // is where updateSummaries later posts its work.
        this.handler = new Handler();
        this.statusMapper = statusMapper;
        setProfileSummaries(summaries);
    }

    @Override
    public int getCount() {
        int mandatorySize = this.mandatoryProfiles.size();
        int selfServeSize = this.selfServeProfiles.size();
        // Each non-empty section adds its rows plus one header; for example 3 self-serve and 2
        // mandatory profiles give 3 + 1 + 2 + 1 = 7 rows, and no profiles at all give 0.
        return selfServeSize + (selfServeSize == 0 ? 0 : 1) + (mandatorySize + (mandatorySize == 0 ? 0 : 1));
    }

    @Override
    public Object getItem(int position) {
        if (isHeader(position)) {
            return HEADER_SENTINEL;
        } else if (selfServeProfiles.isEmpty() || (position - 1 >= selfServeProfiles.size())) {
            // Subtracting every header maps the first mandatory row to index 0: with S = 3 and two
            // headers, position 5 gives 5 - 3 - 2 = 0; with no self-serve profiles and one header,
            // position 1 gives 0.
            return mandatoryProfiles.get(position - selfServeProfiles.size() - headerCount);
        }
        // Skips the self-serve header at position 0, so position 1 is index 0.
        return selfServeProfiles.get(position - 1);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values from getItemViewType, so the list hands back only a recycled view
        // of the same kind, which lets each make method cast the tag to its own holder type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so the same profile gets a different id when rows shift after an
        // update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header checks come first, since getItem returns the sentinel for those rows and
        // makeProfileStatusItem casts its item to ProfileSummary.
        if (isSelfServeHeader(position)) {
            return makeHeader(ConnectionMessages.self_serve, convertView);
        } else if (isMandatoryHeader(position)) {
            return makeHeader(ConnectionMessages.mandatory, convertView);
        } else {
            return makeProfileStatusItem(position, convertView);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers cannot be selected or clicked, so item clicks reach only profile rows.
        return !isHeader(position);
    }

    public void updateSummaries(final Collection<ProfileSummary> summaries) {
        // The lists are swapped and the list notified together on the handler's thread. So this
        // can be called from a thread other than the one that built the adapter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setProfileSummaries(summaries);
                notifyDataSetChanged();
            }
        });
    }

    private boolean isSelfServeHeader(int position) {
        // There is no self-serve header when that section is empty; position 0 then belongs to the
        // mandatory header.
        return position == 0 && !selfServeProfiles.isEmpty();
    }

    private void setProfileSummaries(Collection<ProfileSummary> summaries) {
        this.mandatoryProfiles = FluentList.from(summaries).filter(
                MANDATORY_FILTER).sort(PROFILE_SORTER).toList();
        this.selfServeProfiles = FluentList.from(summaries).filter(
                Filters.not(MANDATORY_FILTER)).sort(PROFILE_SORTER).toList();
        // Counts one header per non-empty section; getItem uses this value to offset mandatory
        // positions.
        this.headerCount = (mandatoryProfiles.isEmpty() ? 0 : 1) + (selfServeProfiles.isEmpty() ? 0 : 1);
    }

    private boolean isMandatoryHeader(int position) {
        int selfServeSize = this.selfServeProfiles.size();
        // The mandatory header follows the self-serve header and rows, or sits at 0 when there are
        // none; with 3 self-serve profiles it is at 4.
        int mandatoryHeaderPosition = selfServeSize + (selfServeProfiles.isEmpty() ? 0 : 1);
        return !mandatoryProfiles.isEmpty() && mandatoryHeaderPosition == position;
    }

    private boolean isHeader(int position) {
        return isSelfServeHeader(position) || isMandatoryHeader(position);
    }

    private View makeProfileStatusItem(int position, View view) {
        ProfileSummaryHolder holder;
        if (view == null) {
            // A view is inflated only when the list has none to recycle; its holder caches the
            // child lookups so later reuse skips findViewById.
            view = View.inflate(context, LayoutIds.profiles_list_item, null);
            holder = new ProfileSummaryHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProfileSummaryHolder) view.getTag();
        }

        ProfileSummary summary = (ProfileSummary) getItem(position);
        holder.apply(summary, position);
        return view;
    }

    private View makeHeader(int headerTextRes, View view) {
        HeaderHolder holder;
        if (view == null) {
            view = View.inflate(context, LayoutIds.profiles_list_header, null);
            // Header views take no clicks or focus, matching isEnabled returning false for their
            // positions.
            view.setClickable(false);
            view.setFocusable(false);
            holder = new HeaderHolder(view);
            view.setTag(holder);
        } else {
            holder = (HeaderHolder) view.getTag();
        }
        holder.apply(headerTextRes);
        return view;
    }

    final boolean isLastPosition(int position) {
        // A row is last in its section when it ends the list or the next row is a header. With 3
        // self-serve profiles and some mandatory ones, position 3 is last because 4 is the
        // mandatory header.
        return position == getCount() - 1 || isHeader(position + 1);
    }

    private static class HeaderHolder {
        private final TextView text;

        public HeaderHolder(View parent) {
            this.text = (TextView) parent.findViewById(ViewIds.profile_caption);
        }

        public void apply(int headerTextRes) {
            this.text.setText(headerTextRes);
        }
    }

    class ProfileSummaryHolder {
        private final TextView name;
        private final TextView status;
        private final View divider;

        ProfileSummaryHolder(View view) {
            this.name = (TextView) view.findViewById(ViewIds.profile_name);
            this.status = (TextView) view.findViewById(ViewIds.profile_status);
            this.divider = view.findViewById(ViewIds.divider);
        }

        /**
         * Every field is set on each call, so a recycled row keeps nothing from the profile it
         * showed before.
         */
        void apply(ProfileSummary summary, int position) {
            this.name.setText(summary.name);
            this.status.setText(statusMapper.getStatus(summary.status));
            // The status text comes from the mapper and its colour from ProfileUtils, both keyed
            // by the same status value.
            this.status.setTextColor(context.getResources().getColor(ProfileUtils.getColorForStatus(summary.status)));
            // Hides the divider under the last row of each section, using the same position the
            // row was bound for.
            this.divider.setVisibility(isLastPosition(position) ? View.GONE : View.VISIBLE);
        }
    }
}
