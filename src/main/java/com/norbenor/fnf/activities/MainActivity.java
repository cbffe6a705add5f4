package com.norbenor.fnf.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.norbenor.fnf.Service.DownloadService;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches the app's settings in the background on every start.
        startService(new Intent(MainActivity.this, DownloadService.class));
    }
}
