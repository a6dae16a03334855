/*
 * Connects the dashboard to the service classes. Each method builds a new service object per call
 * and forwards its arguments, adapting this class's SuccessCallback and ErrorCallback through
 * method references. Results and errors therefore reach the caller exactly as the service reports
 * them, and since the class holds no state, one instance can serve every call.
 */
package com.melrerex.residentapp.Activity.Dashboard;

import android.content.Context;

import app.announcement.AnnouncementService;
import app.notification.NotificationService;
import app.api.weather.WeatherService;
import app.model.notice.Notice;
import app.realm.Branch;
import app.common.core.data.weather.WeatherInfo;

public class DashboardRepository {

    /**
     * Registers the push token; success carries no value, typed Void.
     */
    public void registerDeviceToken(
            final Context context,
            final String token,
            final DashboardRepository.SuccessCallback<Void> successCb,
            final DashboardRepository.ErrorCallback errorCb
    ) {
        final NotificationService notificationService = new NotificationService();

        notificationService.registerDevice(
                context,
                token,
                successCb::onSuccess,
                errorCb::onError
        );
    }

    /**
     * The anouncementId may be null, as on the dashboard before any announcement has been shown,
     * and it is passed on unchanged.
     */
    public void fetchAnnouncement(
            final Context context,
            final int branchId,
            final Integer anouncementId,
            final DashboardRepository.SuccessCallback<Notice> successCb,
            final DashboardRepository.ErrorCallback errorCb
    ) {
        final AnnouncementService announcementService = new AnnouncementService();

        announcementService.fetchAnnouncement(
                context,
                branchId,
                anouncementId,
                successCb::onSuccess,
                errorCb::onError
        );
    }

    /**
     * The app version is fetched through WeatherService, and a null result is handed straight to
     * successCb.
     */
    public void fetchAppVersion(
            final Context context,
            final DashboardRepository.SuccessCallback<String> successCb,
            final DashboardRepository.ErrorCallback errorCb
    ) {
        final WeatherService weatherService = new WeatherService();

        weatherService.fetchAppVersion(
                context,
                successCb::onSuccess,
                errorCb::onError
        );
    }

    public void fetchWeather(
            final Context context,
            final Branch branch,
            final DashboardRepository.SuccessCallback<WeatherInfo> successCb,
            final DashboardRepository.ErrorCallback errorCb
    ) {
        final WeatherService weatherService = new WeatherService();

        weatherService.fetchWeather(
                context,
                branch,
                successCb::onSuccess,
                errorCb::onError
        );
    }

    /**
     * Receives the exception the service reports on failure.
     */
    public interface ErrorCallback {
        public void onError(Exception error);
    }

    /**
     * Receives the typed result: T is Void, Notice, String or WeatherInfo in the methods above.
     */
    public interface SuccessCallback<T> {
        public void onSuccess(T response);
    }

}
