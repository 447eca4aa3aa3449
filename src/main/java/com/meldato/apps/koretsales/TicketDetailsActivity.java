/*
 * Shows one ticket's subject and date, rebuilding the Ticket from the JSON string that
 * SupportActivity passes in the "ticketData" extra. It also sets up the replies RecyclerView with
 * a linear layout that stacks from the bottom.
 */
package com.meldato.apps.koretsales;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class TicketDetailsActivity extends AppCompatActivity {

    private TextView ticketSubject;
    private TextView ticketDate;
    private EditText editTextMessage;
    private Button replyButton;
    private RecyclerView messagesRecyclerView;
    private ArrayList<Ticket> repliesData = new ArrayList<Ticket>();
    private Ticket ticket;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);

        ticketSubject = (TextView)findViewById(R.id.ticket_subject);
        ticketDate = (TextView)findViewById(R.id.ticket_date);
        messagesRecyclerView = (RecyclerView) findViewById(R.id.replies_recycler);
        replyButton = (Button)findViewById(R.id.send_reply_button);
        editTextMessage = (EditText)findViewById(R.id.reply_message);

        // Tells the RecyclerView that its own size does not depend on adapter contents, so item
        // changes do not trigger a full relayout.
        messagesRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Content is anchored at the bottom, so the last item is the one kept in view when the
        // list is longer than the screen.
        layoutManager.setStackFromEnd(true);
        messagesRecyclerView.setLayoutManager(layoutManager);
        messagesRecyclerView.setItemAnimator(new DefaultItemAnimator());

        JsonParser parser = new JsonParser();
        // The extra must be present and hold a JSON object in the form produced by
        // Ticket.toJsonString.
        JsonObject obj = (JsonObject)parser.parse(getIntent().getStringExtra("ticketData"));
        ticket = new Ticket(obj);
        ticketDate.setText(ticket.getDateSent());
        ticketSubject.setText(ticket.getSubject());
    }
}
