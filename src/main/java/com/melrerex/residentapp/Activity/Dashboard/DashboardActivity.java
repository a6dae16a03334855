/*
 * Runs the resident home screen: a header with date, branch, weather and profile photo, a grid of
 * feature tiles, a notification badge, a popup for the newest announcement and an app update
 * prompt. onCreate registers the push token, runs verifyLicense, then loads weather, posts the
 * announcement fetch and builds the grid behind a loading dialog, restarting itself on failure.
 * Network work goes through DashboardRepository and NotificationService, whose success and error
 * callbacks update the views, several of them only while the activity is resumed. Static fields
 * hold the version strings, last announcement, badge count and restart flag, so they outlive a
 * single instance.
 */
package com.melrerex.residentapp.Activity.Dashboard;

import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.iid.FirebaseInstanceId;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.Base.BaseDrawerNoActionBarActivity;
import com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategory.BusinessDirectoryCategoryActivity;
import com.melrerex.residentapp.Activity.Dashboard.Popup.AnouncementPopup;
import com.melrerex.residentapp.Activity.Dashboard.functional.FunctionalBoxAdapter;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsActivity;
import com.melrerex.residentapp.Activity.HeavenBlack.HeavenBlackActivity;
import com.melrerex.residentapp.Activity.Links.LinksActivity;
import com.melrerex.residentapp.Activity.Login.LoginActivity;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.residentapp.Activity.MyKeys.MyKeysList.MyKeysListActivity;
import com.melrerex.residentapp.Activity.MyParcel.MyParcelsList.MyParcelsListActivity;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList.NoticeBoardListActivity;
import com.melrerex.residentapp.Activity.NotificationCenter.NotificationActivity;
import com.melrerex.residentapp.Activity.NotificationCenter.NotificationService;
import com.melrerex.residentapp.Activity.Profile.ProfileActivity;
import com.melrerex.residentapp.Activity.Retailers.RetailersActivity;
import com.melrerex.residentapp.Activity.Staff.StaffListActivity;
import com.melrerex.residentapp.Services.PushNotificationService;
import com.melrerex.residentapp.Services.UserSessionPreferences;

import app.ranking.Ranking;
import app.realm.Branch;
import app.realm.Counter;
import app.common.core.data.model.realm.License;
import app.realm.Resident;
import app.common.core.data.weather.WeatherInfo;
import app.core.client.util.ParsingUtils;
import app.common.core.util.RetryCounter;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;

/**
 * Relies on the drawer base activity for drawerLayout, the resumed flag, logout and the loading,
 * message and error dialogs used below.
 */
public class DashboardActivity extends BaseDrawerNoActionBarActivity {

    /**
     * Stays "0" until fetchLatestVersion reads the installed versionName; being static, it
     * survives a restarted dashboard.
     */
    private static String currentVersion = "0";
    /**
     * "--" marks the server version as not yet known; showUpdateDialog returns early on it and the
     * loops in verifyLicense depend on it.
     */
    private static String latestVersion = "--";
    /**
     * Compared with response.getType() in loadAnnouncement so the same popup is not opened twice;
     * null until the first one is shown, and sent along with every fetch.
     */
    private static Integer lastAnnouncementId;

    private final DashboardRepository dashboardRepository = new DashboardRepository();
    private final NotificationService notificationCountLoader = new NotificationService();

    /**
     * Observed in onCreate; any posted value triggers updateNotificationBadge, which draws the
     * badge from notificationCount rather than from the posted string.
     */
    public static MutableLiveData<String> notificationBadgeLiveData = new MutableLiveData<>();

    /**
     * Badge total written by loadNotificationCount and read by updateNotificationBadge; static, so
     * shared by every instance.
     */
    public static int notificationCount = 0;

    /**
     * Cleared when token registration fails while a network is connected, just before logout, so a
     * pending retry timer's restartDashboard does nothing; set back to true in each onCreate.
     */
    private static boolean canRestart = true;


    /**
     * Starts a two-entry stack: a dashboard flagged CLEAR_TOP and NEW_TASK, then the links screen
     * on top. It then finishes this instance, so Back from links lands on the new dashboard. The
     * other navigateTo methods follow the same steps with a different target.
     */
    private void navigateToLinks() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent homeIntent = new Intent(this, LinksActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(homeIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    /**
     * Maps tile taps by adapter position to the navigateTo methods and lays the tiles out three
     * per row. Positions 8 and 9, and any position not listed, fall to default and show the
     * unauthorized error dialog. For example, tapping position 10 opens retailers while position 9
     * shows the error. The switch must match the tile order in FunctionalBoxAdapter.
     */
    private void setupFunctionalGrid() {
        RecyclerView recyclerView = findViewById(R.id.functionalGridView);

        FunctionalBoxAdapter adapter = new FunctionalBoxAdapter(this, position -> {
            switch (position) {
                case 0:
                    navigateToMaintenance();
                    break;
                case 1:
                    navigateToAmenities();
                    break;
                case 2:
                    navigateToDocuments();
                    break;
                case 3:
                    navigateToMyKeys();
                    break;
                case 4:
                    navigateToMyParcels();
                    break;
                case 5:
                    navigateToNoticeBoard();
                    break;
                case 6:
                    navigateToBusinessDirectory();
                    break;
                case 7:
                    navigateToStaff();
                    break;
                case 10:
                    navigateToRetailers();
                    break;
                case 11:
                    navigateToHeavenBlack();
                    break;
                case 12:
                    navigateToLinks();
                    break;
                default:
                    showMessageDialog(getString(R.string.Error), getString(R.string.AlertMessageUnathorizeException), null);
                    break;
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Shown by logout before the session is cleared.
     */
    private void showSessionExpiredMessage() {
        Toast.makeText(this, getString(R.string.login_section_expired), Toast.LENGTH_LONG).show();
    }

    /**
     * Decides from the first stored License whether to check for an update. With no License, or
     * with one whose expiry is now or later, it fetches the latest version and prompts; with an
     * expiry already past, it does nothing. Cancelling the update dialog saves a License dated at
     * that moment, so on later checks that date lies in the past and the prompt is skipped.
     */
    private void verifyLicense() {
        License license = Realm.getDefaultInstance().where(License.class).findFirst();

        if (license == null) {
            fetchLatestVersion();

            // fetchLatestVersion sets latestVersion from a callback, and showUpdateDialog returns
            // at once while it is still "--". This loop keeps calling it until the value changes,
            // and the last pass shows the dialog unless the versions match.
            do {
                showUpdateDialog();
            } while (latestVersion.equals("--"));
        } else {
            Date currentDate = Calendar.getInstance().getTime();

            // A result of compareTo >= 0 means the expiry is at or after the current time; an
            // expiry of yesterday skips the check.
            if (license.getExpiryDate().compareTo(currentDate) >= 0) {
                fetchLatestVersion();

                do {
                    showUpdateDialog();
                } while (latestVersion.equals("--"));
            }
        }
    }

    /**
     * Redraws the unread dot and the badge from static state; the count argument is not read, and
     * the text comes from notificationCount. The dot is only ever shown here, while onResume also
     * hides it.
     */
    public void updateNotificationBadge(String count) {
        if (PushNotificationService.hasUnreadNotification)
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);

        String counterString = String.valueOf(DashboardActivity.notificationCount);
        // Caps the label: 42 shows "42", 150 shows "99+".
        if (DashboardActivity.notificationCount > 99)
            counterString = "99+";
        ((TextView) findViewById(R.id.badgeNoti)).setText(counterString);

        // INVISIBLE rather than GONE keeps the badge's layout space when the count is zero.
        if (DashboardActivity.notificationCount == 0) {
            findViewById(R.id.badgeNoti).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.badgeNoti).setVisibility(View.VISIBLE);
        }
    }


    public void navigateToAmenities() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent resvIntent = new Intent(this, AmenityListActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(resvIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToBusinessDirectory() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent bdIntent = new Intent(this, BusinessDirectoryCategoryActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(bdIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToDocuments() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent docIntent = new Intent(this, DocumentsAndFormsActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(docIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToHeavenBlack() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent heavenBlackIntent = new Intent(this, HeavenBlackActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(heavenBlackIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToMaintenance() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent maintenanceIntent = new Intent(this, MaintenanceListActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(maintenanceIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToMyKeys() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent myKeysIntent = new Intent(this, MyKeysListActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(myKeysIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToMyParcels() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent myParcelsIntent = new Intent(this, MyParcelsListActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(myParcelsIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToNoticeBoard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent noticeBoardIntent = new Intent(this, NoticeBoardListActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(noticeBoardIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToRetailers() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent retailersIntent = new Intent(this, RetailersActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(retailersIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    public void navigateToStaff() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent staffIntent = new Intent(this, StaffListActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(staffIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    /**
     * Called from the profile photo click set in updateHeaderInfo, not from the grid.
     */
    public void navigateToProfile() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent profileIntent = new Intent(this, ProfileActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(profileIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    /**
     * Replaces this screen with a fresh dashboard stack and is used by the retry timer in
     * onCreate. Once canRestart is false it returns without doing anything, so a pending retry
     * cannot reopen the dashboard after logout.
     */
    public void restartDashboard() {
        if (!DashboardActivity.canRestart)
            return;
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent rIntent = new Intent(this, DashboardActivity.class);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addNextIntent(intent);
        taskStackBuilder.addNextIntent(rIntent);
        taskStackBuilder.startActivities();

        finish();
    }

    /**
     * Shows the prompt only when latestVersion is known and differs from currentVersion. Only
     * string equality is tested: "1.0.0" against "1.0.1" prompts, and so does any other differing
     * string, higher or lower.
     */
    public void showUpdateDialog() {
        Log.e("on setup", currentVersion + "-" + latestVersion);
        if (latestVersion.equals(currentVersion) || latestVersion.equals("--")) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        String message = "Update " + latestVersion + " " +
                "is available to download. Downloading the latest update you will get the latest feature, improvements and bug fixes";

        builder.setTitle("New update available!");
        builder.setMessage(message);
        // The dialog closes only through its buttons, and Cancel is the button that records the
        // License that stops later prompts.
        builder.setCancelable(false);
        builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Tries the store app through the market scheme first; if no activity handles it,
                // the ActivityNotFoundException falls back to the store's web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.resident")));
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.resident")));
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Saving a License that expires now is what turns the prompt off, because
                // verifyLicense skips the check once that expiry is in the past.
                License license = new License();
                license.setExpiryDate(Calendar.getInstance().getTime());
                License.save(license);

                dialog.cancel();
            }
        });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Called from onStart, so the badge is refreshed each time the dashboard becomes visible; it
     * needs a stored Branch, whose id is sent as a string. On success the count is the sum of the
     * two Ranking scores, not a value read from the response: scores 3 and 4 give a badge of 7.
     * Errors are only logged and leave the badge as it was.
     */
    public void loadNotificationCount() {
        Branch branch = Branch.findFirst();
        branch = ModelCopier.copy(branch);

        this.notificationCountLoader.fetchNotificationStatus(this, String.valueOf(branch.getIdValue()),
                response -> {
                    TextView notiCountText = ((TextView) findViewById(R.id.badgeNoti));

                    DashboardActivity.notificationCount = Integer.valueOf(Ranking.getSecondaryScore()) + Integer.valueOf(Ranking.getPrimaryScore());
                    String counterString = String.valueOf(DashboardActivity.notificationCount);
                    if (DashboardActivity.notificationCount > 99)
                        counterString = "99+";
                    notiCountText.setText(counterString);

                    if (DashboardActivity.notificationCount == 0) {
                        findViewById(R.id.badgeNoti).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.badgeNoti).setVisibility(View.VISIBLE);
                    }
                }, error -> {
                    Log.e("check_logout_error", error.toString());
                });

        // Opens the notification list on top without finishing the dashboard, unlike the tile
        // navigation; the listener is set again on every onStart.
        findViewById(R.id.btnNoti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the header from the current date, the first Branch and Resident, and the given
     * weather. It is skipped when the activity is not resumed, so a late callback does not touch
     * the views. The weather and photo steps each swallow their own exceptions, so a failure in
     * one still leaves the rest of the header filled.
     */
    public void updateHeaderInfo(WeatherInfo weatherInfo) {
        if (!resumed)
            return;

        Calendar c = Calendar.getInstance();
        Branch branch = Branch.findFirst();
        Resident resident = Resident.findFirst();

        TextView welcomeTxt = findViewById(R.id.tvWelcome);
        welcomeTxt.setAlpha(0.8f);

        TextView monthTxt = findViewById(R.id.tvMonth);
        // The pattern "dd MMMM" gives the day and the full month name, e.g. "07 March" in an
        // English locale.
        monthTxt.setText(DateFormat.format("dd MMMM", c));
        findViewById(R.id.tvMonth).setAlpha(0.6f);

        TextView projectTxt = findViewById(R.id.tvPlace);
        projectTxt.setText(branch.getStateValue().toUpperCase());

        String buildingTxtString = branch.getNameValue();

        TextView buildingTxt = findViewById(R.id.tvBuilding);
        buildingTxt.setText(buildingTxtString);

        try {
            TextView tvStatus = findViewById(R.id.tvStatus);
            tvStatus.setText(weatherInfo.status);
            findViewById(R.id.tvStatus).setAlpha(0.6f);

            TextView tvTemp = findViewById(R.id.tvTemp);
            tvTemp.setText(weatherInfo.temperature + "\u2103");
        } catch (Exception ignored) {}

        ImageView profileImg = findViewById(R.id.imgUserProfile);
        try {
            Log.d("dsadasd", resident.getPhotoUrlText());
            // Glide loads the photo URL asynchronously and shows ic_user_profile until the image
            // arrives.
            RequestBuilder requestBuilder = Glide.with(this)
                    .load(resident.getPhotoUrlText())
                    .placeholder(R.drawable.ic_user_profile);

            requestBuilder.into(profileImg);

            profileImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToProfile();
                }
            });
        } catch (Exception ignored) {}

        // The hamburger toggles the base class's left drawer: it closes the drawer if it is open
        // and opens it otherwise.
        findViewById(R.id.icHamburger).setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    public void logout() {
        this.showSessionExpiredMessage();
        UserSessionPreferences.clearPreferences(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dashboard);

        // Reset on every creation so that a false value left by an earlier logout does not block
        // restarts for this instance.
        DashboardActivity.canRestart = true;

        // Fetches the push token asynchronously and registers it. On failure an error dialog is
        // shown, and only when a network is connected is the restart flag cleared and the user
        // logged out; a failure while offline keeps the session.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            String token = instanceIdResult.getToken();

            this.dashboardRepository.registerDeviceToken(this, token,
                    response -> {
                        Log.e("Firebase_connect", "ok");
                    }, error -> {
                        this.showErrorDialog("Connect to Firebase Failed", error, null);
                        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                        if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected()) {
                            DashboardActivity.canRestart = false;
                            DashboardActivity.this.logout();
                        }
                    });
        });

        // verifyLicense runs before the loading dialog is shown.
        this.verifyLicense();

        this.showLoadingDialog();
        // Only exceptions thrown synchronously here reach the catch, such as those from the Branch
        // lookup in loadWeather or from setupFunctionalGrid. Callback failures are handled inside
        // their callbacks.
        try {

            loadWeather();
            // Posting to the grid view runs loadAnnouncement from the view's queue after this
            // method returns, so its failures do not reach the catch below.
            findViewById(R.id.functionalGridView).post(this::loadAnnouncement);
            setupFunctionalGrid();
            // Resets the retry count after a clean setup so that later failures get the full set
            // of retries.
            RetryCounter.setCount(0);
            this.dismissLoadingDialog();
        }catch(Exception e){
            // Retry by restarting the dashboard, up to 10 times
            if (RetryCounter.getCount() < 10) {
                // Because the count is kept in RetryCounter rather than in this instance, it
                // carries across restarts. Failures at counts 0 through 9 each schedule a restart
                // and raise the count, up to 10. The next failure sees 10 and shows the error
                // instead.
                RetryCounter.setCount(RetryCounter.getCount() + 1);
                // Waits 8000 ms before restarting; onTick, called every 1000 ms, does nothing, so
                // the timer serves only as a delay.
                new CountDownTimer(8000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        restartDashboard();
                    }
                }.start();
            } else {
                // After ten restarts the loading dialog is dropped and the exception's message is
                // shown.
                this.dismissLoadingDialog();
                this.showMessageDialog("Error", e.getMessage(), null);
            }
        }
        // Ties badge updates to this activity's lifecycle: LiveData delivers only while the
        // activity is started and removes the observer when it is destroyed.
        notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String notificationCount) {
                updateNotificationBadge(notificationCount);
            }
        });

        PushNotificationService.setupNotificationButtons(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (PushNotificationService.hasUnreadNotification)
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.loadNotificationCount();
    }

    /**
     * Sets currentVersion synchronously from the installed package, using "0" when versionName is
     * null, then asks the repository for the latest version. A null result becomes "1.0.1". An
     * error only logs, leaving latestVersion at its previous value, which is "--" on a first run.
     */
    public void fetchLatestVersion() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            DashboardActivity.currentVersion = (pInfo.versionName == null) ? "0" : pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, currentVersion keeps its previous value.
            e.printStackTrace();
        }

        this.dashboardRepository.fetchAppVersion(this,
                result -> {
                    if (result != null) {
                        DashboardActivity.latestVersion = result;
                    } else {
                        DashboardActivity.latestVersion = "1.0.1";
                    }

                    Log.e("check_version", currentVersion + "-" + result);
                }, error -> {
                    Log.e("get version failed", "");
                });
    }

    /**
     * Fetches the branch announcement, passing lastAnnouncementId, and opens AnouncementPopup for
     * a new one. Nothing happens when the activity is not resumed, when the response is null, or
     * when its type equals lastAnnouncementId, for example a fetch returning 5 after 5 was shown.
     * The value is stored before the popup starts, so a repeat call does not reopen it.
     */
    public void loadAnnouncement() {
        Branch branch = Branch.findFirst();
        branch = ModelCopier.copy(branch);

        this.dashboardRepository.fetchAnnouncement(this, branch.getIdValue(), lastAnnouncementId,
                response -> {

                    if (!resumed)
                        return;
                    if (response == null) {
                        return;
                    } else if (DashboardActivity.lastAnnouncementId != null && DashboardActivity.lastAnnouncementId.equals(response.getType())) {
                        return;
                    }

                    DashboardActivity.lastAnnouncementId = response.getType();

                    Intent intent = new Intent(this, AnouncementPopup.class);
                    intent.putExtra("AnouncementPopup.ANOUNCEMENT_TITLE", response.getSubject());
                    intent.putExtra("AnouncementPopup.ANOUNCEMENT_DATE", response.getFormattedDate());
                    // The detail goes through ParsingUtils.parse before being put in the extras,
                    // while the title and date are passed as they are.
                    intent.putExtra("AnouncementPopup.ANOUNCEMENT_DETAIL", ParsingUtils.parse(response.getDetail()));
                    startActivityForResult(intent, 0);
                }, error -> {
                    // Errors show a dialog only while the activity is resumed, so a failure that
                    // arrives after leaving the screen is silent.
                    if (resumed)
                        this.showErrorDialog(this.getString(R.string.Error), error, null);
                });
    }

    /**
     * Stores the branch id through Counter.setValue before fetching. A failed fetch still calls
     * updateHeaderInfo with an empty WeatherInfo, so the date, branch and photo are still filled
     * in. With no stored Branch the call throws into onCreate's retry catch.
     */
    public void loadWeather() {
        Branch branch = Branch.findFirst();
        Counter.setValue(branch.getIdValue());
        branch = ModelCopier.copy(branch);

        this.dashboardRepository.fetchWeather(this, branch,
                response -> {
                    this.updateHeaderInfo(response);
                }, error -> {
                    this.updateHeaderInfo(new WeatherInfo());
                    Log.e("Can't get weather", "!");
                });
    }
}
