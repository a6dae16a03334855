/*
 * Lists the messages of one maintenance request and sends new ones. The request id comes from the
 * "id_key" extra. Messages load once in onCreate and again after each successful send. The send
 * button is wired in onStart, after onCreate has looked up the views. Both network calls go
 * through MaintenanceRepository, with a loading dialog around the send.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.adapter.MessageAdapter;

public class MaintenanceMessageActivity extends BaseActivity {
    RecyclerView messageList;
    EditText messageInput;
    ImageButton sendButton;
    /**
     * Stays 0 when the starting intent carries no "id_key" extra.
     */
    private int maintenanceId = 0;
    MaintenanceRepository repository= new MaintenanceRepository();


    /**
     * Each successful load gives the list a new MessageAdapter. A failed load is only logged, and
     * the current adapter is left in place.
     */
    public void loadMessages(){
        repository.loadMessages(this,maintenanceId,state ->
                messageList.setAdapter(new MessageAdapter()),error -> {
                    Log.e("get Message:",error.toString());
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance_message);
        messageList = (RecyclerView) findViewById(R.id.RCView);
        messageInput = (EditText) findViewById(R.id.edtMessage);
        sendButton = (ImageButton) findViewById(R.id.btnSend);
        // A RecyclerView lays out no rows until it has a layout manager.
        messageList.setLayoutManager(new LinearLayoutManager(this));
        maintenanceId = getIntent().getIntExtra("id_key", maintenanceId);
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            finish();
        });
        loadMessages();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every onStart, so each new listener replaces the previous one rather than adding
        // to it.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is skipped; text made only of spaces is still sent.
                if (!messageInput.getText().toString().isEmpty()) {
                    showLoadingDialog();
                    repository.sendMessage(MaintenanceMessageActivity.this, maintenanceId, messageInput.getText().toString(), message -> {
                        // After a successful send, the list reloads and the input is cleared. On
                        // failure the text stays in the input so it can be sent again.
                        loadMessages();
                        dismissLoadingDialog();
                        messageInput.setText("");
                    }, error -> {
                        dismissLoadingDialog();
                        Log.e("send message: ", error.toString());
                        showErrorDialog(getString(R.string.Error), error, null);
                    });
                }
            }
        });
    }
}
