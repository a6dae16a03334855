/*
 * Builds the list of dashboard tiles for one screen. The constructor creates each candidate
 * MenuItem with its id, icon and title from resources, and asks FeatureApi to refresh the shared
 * BooleanLog feature flags. It then adds each item whose flag is set, in a fixed order, with
 * retailers last. getItem and getItemCount read that list by position.
 */
package app.ui.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import app.realm.BooleanLog;
import app.realm.Counter;
import com.melrerex.landmark.R;
import e.d.a.b.c.feature.FeatureApi;

import java.util.ArrayList;
import java.util.List;

public class DashboardMenu {
    private final FeatureApi settingsApi = new FeatureApi();


    public class MenuItem {
        int id;
        Drawable icon;
        String title;

        public MenuItem(int id, Drawable icon, String title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

    }

    /**
     * Holds only the tiles that passed their flag checks, in the order they were added, so a
     * position here need not equal a MenuItem id.
     */
    List<MenuItem> items = new ArrayList<>();

    public DashboardMenu(Context context) {


        MenuItem maintenance = new MenuItem(
                0,
                AppCompatResources.getDrawable(context, R.drawable.ic_maintenance),
                context.getString(R.string.dashboard_box_item_maintenance_title)
        );
        MenuItem amenity = new MenuItem(
                1,
                context.getDrawable(R.drawable.ic_calendar),
                context.getString(R.string.dashboard_box_item_amenity_title)
        );
        MenuItem document = new MenuItem(
                2,
                context.getDrawable(R.drawable.ic_document),
                context.getString(R.string.dashboard_box_item_document_title)
        );
        MenuItem key = new MenuItem(
                3,
                context.getDrawable(R.drawable.ic_key),
                context.getString(R.string.dashboard_box_item_my_keys_title)
        );
        MenuItem parcel = new MenuItem(
                4,
                context.getDrawable(R.drawable.ic_parcel),
                context.getString(R.string.dashboard_box_item_my_parcels_title)
        );
        MenuItem notice = new MenuItem(
                5,
                context.getDrawable(R.drawable.ic_notice),
                context.getString(R.string.dashboard_box_item_notice_board_title)
        );
        MenuItem business = new MenuItem(
                6,
                context.getDrawable(R.drawable.ic_business),
                context.getString(R.string.dashboard_box_item_business_directory_title)
        );
        MenuItem staff = new MenuItem(
                7,
                context.getDrawable(R.drawable.ic_staff),
                context.getString(R.string.dashboard_box_item_staff_member_title)
        );
        MenuItem retailers = new MenuItem(
                10,
                context.getDrawable(R.drawable.ic_retailers),
                context.getString(R.string.dashboard_box_item_retailers)
        );
        MenuItem links = new MenuItem(
                12,
                context.getDrawable(R.drawable.ic_link),
                context.getString(R.string.dashboard_box_item_links)
        );

        // The checks below read BooleanLog just after the request starts. Whether they see the new
        // flags or earlier ones depends on when FeatureApi runs its callback.
        refreshVisibility(context);

        if (BooleanLog.getLog().get(0)) {
            items.add(maintenance);
        }

        if (BooleanLog.getLog().get(1)) {
            items.add(amenity);
        }

        if (BooleanLog.getLog().get(2)) {
            items.add(document);
        }

        if (BooleanLog.getLog().get(3)) {
            items.add(key);
        }

        if (BooleanLog.getLog().get(4)) {
            items.add(parcel);
        }

        if (BooleanLog.getLog().get(5)) {
            items.add(notice);
        }

        if (BooleanLog.getLog().get(6)) {
            items.add(business);
        }

        if (BooleanLog.getLog().get(7)) {
            items.add(staff);
        }
        // The links tile tests flag 7, the same flag as staff, so the two appear or disappear
        // together.
        if (BooleanLog.getLog().get(7)) {
            items.add(links);
        }
        // Added with no flag check, so even when every flag is false the menu has one item.
        items.add(retailers);
    }


    private void refreshVisibility(Context context) {


        // On success the shared log is cleared and refilled in the order the features arrive, so
        // flag i is the i-th entry of the list. The error callback does nothing, which leaves the
        // earlier flags in place.
        settingsApi.getFeatures(context, Counter.getValue(),featureList->{
            BooleanLog.clear();
            for (int i = 0; i < featureList.size(); i++) {
                BooleanLog.add(featureList.get(i));
            }
        }, error-> {
        });



    }

    /**
     * Treats id as a list position: with maintenance hidden, getItem(0) returns the amenity item.
     * An id at or past the size gives null, while a negative id reaches items.get and throws
     * IndexOutOfBoundsException.
     */
    public MenuItem getItem(int id) {
        if (id < items.size())
            return items.get(id);
        else return null;
    }

    public int getItemCount() {
        return items.size();
    }
}
