/*
 * Shows one notification held in the static currentNotification, which callers set through
 * setCurrentNotification before starting this activity. onCreate binds the time, the HTML body and
 * an optional button to a maintenance record. If the notification's identifier is the text "null",
 * it asks NotificationService to mark it read and then stamps the read time into the matching
 * entries of Ranking's static lists. The menu shares the subtitle as plain text, and the back
 * button returns to NotificationActivity.
 */
package com.melrerex.residentapp.Activity.NotificationCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;

import app.ranking.Ranking;
import app.core.client.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationDetailActivity extends AppCompatActivity {
    NotificationService notificationService = new NotificationService();
    /**
     * Shared by all instances; if nothing was set before launch, the screen binds an empty
     * Ranking.
     */
    private static Ranking currentNotification = new Ranking();

    private static void markNotificationRead(int position) {
        int i;
        Date currentTime = new Date();
        // Current time as ISO-8601 with the zone offset, stored as the identifier to mark the
        // entry read locally.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        String time = simpleDateFormat.format(currentTime);
        // The list searched depends on this display-score check: recent rankings in one branch,
        // top rankings in the other; every entry whose position matches gets the same timestamp.
        if (currentNotification.getDisplayScore() == "--") {
            for (i = 0; i < Ranking.getRecentRankings().size(); i++) {
                if (Ranking.getRecentRankings().get(i).getPosition() == position) {
                    Ranking.getRecentRankings().get(i).setIdentifier(time);
                }
            }
        } else {
            for (i = 0; i < Ranking.getTopRankings().size(); i++) {
                if (Ranking.getTopRankings().get(i).getPosition() == position) {
                    Ranking.getTopRankings().get(i).setIdentifier(time);
                }
            }
        }
    }

    public static void setCurrentNotification(Ranking noti) {
        currentNotification = noti;
    }

    /**
     * The time comes from getTitle through DateUtils.formatDate; the body is the detail, or the
     * subtitle when the detail is empty, rendered as HTML with clickable links.
     */
    public void bindNotification() {
        ((TextView) findViewById(R.id.tvTime)).setText(DateUtils.formatDate(currentNotification.getTitle()));
        ((TextView) findViewById(R.id.tvTittle)).setText(Html.fromHtml(currentNotification.getDetail().equals("") ? currentNotification.getSubtitle() : currentNotification.getDetail()));
        ((TextView) findViewById(R.id.tvTittle)).setMovementMethod(LinkMovementMethod.getInstance());
        // The button stays hidden for a display score of "--"; any other value must parse as an
        // integer, since the click passes Integer.valueOf of it as the id_key extra and
        // non-numeric text throws NumberFormatException.
        if ("--".equals(currentNotification.getDisplayScore())) {
            findViewById(R.id.btnGotoMR).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.btnGotoMR).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NotificationDetailActivity.this, MantenanceDetailActivity.class);
                    intent.putExtra("id_key", Integer.valueOf(currentNotification.getDisplayScore()));
                    startActivity(intent);
                }
            });
        }
    }

    public void setupToolbar() {
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            // Back starts a new NotificationActivity rather than only finishing, then closes this
            // screen.
            startActivity(new Intent(this, NotificationActivity.class));
            finish();
        });
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        setupToolbar();
        bindNotification();
        // Only a notification whose identifier is the text "null" is sent; its position serves as
        // the id, and a failed request is ignored, leaving the local lists unchanged.
        if ("null".equals(currentNotification.getIdentifier())) {
            notificationService.markAsRead(
                    this,
                    String.valueOf(currentNotification.getPosition()),
                    result -> {
                        markNotificationRead(currentNotification.getPosition());
                    },
                    error -> {
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sharenoti) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Only the subtitle is shared, even when the screen showed the detail text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, currentNotification.getSubtitle());
            sendIntent.setType("text/plain");
            // A null title gives the system chooser its default heading.
            startActivity(Intent.createChooser(sendIntent, null));
        }
        return super.onOptionsItemSelected(item);
    }
}
