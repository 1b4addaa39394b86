package com.callevex.video.dhand;

import androidx.appcompat.app.AppCompatActivity;

public class Shortvideo extends AppCompatActivity {
}
