/*
 * Reads all stored entries and builds a plain list in code, with one "date, newline, message" row
 * each and the newest first. A parallel messages list keeps each row's message at the same index.
 * The click handler uses that index to open FCMDialogActivity with the message alone.
 */
package com.lanbefen.notificationHistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbefen.firebase.FCMDialogActivity;
import com.lanbefen.history.NotificationHistoryWriter;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Lists the stored push messages, newest first; tapping one shows it in FCMDialogActivity.
 */
public class NotificationHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray entries = new NotificationHistoryWriter(this).readEntries();
        final ArrayList<String> messages = new ArrayList<>();
        ArrayList<String> rows = new ArrayList<>();
        // Walks from the last index down; for example, entries stored at 0, 1 and 2 become rows 2,
        // 1 and 0.
        for (int i = entries.length() - 1; i >= 0; i--) {
            messages.add(entries.optJSONObject(i).optString("message"));
            // Reuses the message just added, so the row and the messages list stay in step.
            rows.add(entries.optJSONObject(i).optString("date") + "\n" + messages.get(messages.size() - 1));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NotificationHistory.this, FCMDialogActivity.class);
                // position indexes messages directly because both lists were filled in the same
                // order.
                intent.putExtra("NotificationMessage", messages.get(position));
                startActivity(intent);
            }
        });
        setContentView(list);
    }
}
