/*
 * Lists the filling stations held in Config.fillingStationsJson, and opens
 * AddFillingStationActivity from the add button. Rows are FillingStation objects kept in a list
 * shared with FillingStationAdapter. loadStations rebuilds that list in onCreate and again on
 * every onResume, so stations changed on other screens appear when the user returns here.
 */
package com.meldato.apps.koretsales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class FillingStationActivity extends AppCompatActivity {

    private ImageButton addNew;
    private FillingStationAdapter fillingStationAdapter;
    private RecyclerView fillingStationRecyclerView;
    /**
     * Shared by reference with every adapter this activity creates, so clearing or filling it
     * changes what the adapter shows once the adapter is notified.
     */
    private ArrayList<FillingStation> fillingStationData = new ArrayList<>();
    private int warehouseId;
    private AppLoaderDialogBox loader;
    private TextView emptyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_station);

        emptyList = (TextView)findViewById(R.id.list_empty);

        addNew = (ImageButton)findViewById(R.id.add_new_fs_item);

        fillingStationRecyclerView = (RecyclerView)findViewById(R.id.fs_item_list);

        fillingStationAdapter = new FillingStationAdapter(this, fillingStationData);
        fillingStationRecyclerView.setHasFixedSize(true);
        fillingStationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fillingStationRecyclerView.setAdapter(fillingStationAdapter);


        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FillingStationActivity.this, AddFillingStationActivity.class);
                startActivity(intent);
            }
        });


        // onResume also runs right after onCreate on first start, so loadStations runs twice then.
        // The clear at the start of loadStations keeps this from duplicating rows.
        loadStations();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadStations();
    }

    /**
     * Rebuilds fillingStationData from the shared JSON array on each call. Every element must be
     * an object the FillingStation JSON constructor accepts, or parsing throws here.
     */
    private void loadStations(){
        fillingStationData.clear();
        Log.d("FS_COUNT", Config.fillingStationsJson.size() + "");
        // When the source array is empty, the adapter is not replaced but is notified, so the cleared
        // list shows through the existing adapter and the empty message is shown.
        if (Config.fillingStationsJson.size() > 0){
            for(int i = 0; i < Config.fillingStationsJson.size(); i++){
                fillingStationData.add(new FillingStation(Config.fillingStationsJson.get(i).getAsJsonObject()));
            }
            // Whenever stations exist, a fresh adapter and layout manager are attached over the
            // same list object.
            fillingStationAdapter = new FillingStationAdapter(this, fillingStationData);
            fillingStationRecyclerView.setHasFixedSize(true);
            fillingStationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            fillingStationRecyclerView.setAdapter(fillingStationAdapter);
            fillingStationAdapter.updateDataSet();
        } else {
            fillingStationAdapter.notifyDataSetChanged();
        }

        // The empty message follows the rebuilt list: three array entries give three rows and hide
        // it, and zero entries show it.
        if(fillingStationData.size() > 0){
            emptyList.setVisibility(View.GONE);
        }else {
            emptyList.setVisibility(View.VISIBLE);
        }

    }





}
