package com.callevex.video.dhand;

import androidx.appcompat.app.AppCompatActivity;

public class TrimmerActivity extends AppCompatActivity {
}
