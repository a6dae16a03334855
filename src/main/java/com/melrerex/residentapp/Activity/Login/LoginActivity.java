/*
 * Login screen. With a kept access token and a stored resident, it forwards to the dashboard
 * without setting a layout. Otherwise it shows the form, sends the credentials through AuthApi,
 * stores the reply, and then opens the dashboard. Both paths end in finish(), so Back does not
 * return here.
 */
package com.melrerex.residentapp.Activity.Login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Services.UserSessionPreferences;

import app.realm.Branch;
import app.realm.Membership;
import app.realm.Resident;
import e.d.a.b.c.auth.AuthApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's start: signs the resident in and keeps the session, the resident, his building and
 * his membership for the other screens. With a session kept already it goes straight on to the
 * dashboard.
 */
public class LoginActivity extends BaseActivity {
    private final AuthApi authApi = new AuthApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both conditions are needed: a token with no stored resident still shows the form.
        if (!UserSessionPreferences.getAccessToken(this).isEmpty() && Resident.findFirst() != null) {
            openDashboard();
            // Returning here skips setContentView, so no login view exists on this path.
            return;
        }
        setContentView(R.layout.a_login);
        findViewById(R.id.btnLogin).setOnClickListener(v -> signIn());
    }

    public void signIn() {
        // The username is trimmed; the password is sent exactly as typed, spaces included.
        String username = ((EditText) findViewById(R.id.edtUsername)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.edtPassword)).getText().toString();
        showLoadingDialog();
        authApi.signIn(this, username, password, data -> {
            dismissLoadingDialog();
            // A reply missing a field throws JSONException, which is shown as an error and leaves
            // the screen open.
            try {
                keepSession(data);
                openDashboard();
            } catch (JSONException e) {
                showErrorDialog(getString(R.string.Error), e, null);
            }
        }, error -> {
            dismissLoadingDialog();
            showErrorDialog(getString(R.string.login_failed), error, null);
        });
    }

    private void keepSession(JSONObject data) throws JSONException {
        Branch branch = new Branch();
        // All three objects are parsed before any stored data is removed, so a reply without
        // "branch", "resident" or "membership" changes nothing stored.
        Branch.fromJson(branch, data.getJSONObject("branch"));
        Resident resident = new Resident();
        Resident.fromJson(resident, data.getJSONObject("resident"));
        // This method persists no Branch of its own; the branch reaches storage only through the
        // resident.
        resident.applyBranch(branch);
        Membership membership = new Membership();
        Membership.fromJson(membership, data.getJSONObject("membership"));

        Branch.deleteAll();
        Resident.persist(resident);
        Membership.persist(membership);
        UserSessionPreferences.setAccessToken(this, data.getString("token"));
    }

    private void openDashboard() {
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
